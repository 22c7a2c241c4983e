/*
 * Binds ReaderSettingsBean rows to the offline list, keeping the original edition's download state
 * in pageCount and the picture-text edition's in colorIndex. Both use one code set: 2 downloaded,
 * 1 downloading, 3 waiting, 0 paused, and anything else not downloaded. The list comes in through
 * onListBound. A tap either opens an edition or pauses or resumes it through the CleanupManager
 * and saves the new state in AppSettings. Download callbacks arrive in onUrlIndexChanged keyed by
 * title, with a tw prefix for the picture-text edition.
 */
package com.bratevel.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.special.swipemenulistview.SwipeMenuListView;

import java.util.List;

/**
 * 书架的分组列表（同一出版方，或名称含搜索词）：一行一期，显示原版与图文版的状态。点击时已下载的
 * 版本打开阅读（原版优先），否则下载中或等待的暂停、暂停的继续（原版优先）。
 */
public final class CategoryOfflineAdapter extends ControlAdapter {
	private final Activity activity;
	private final CleanupManager taskManager;
	private final AppSettings recordStore;
	/**
	 * Null until onListBound; getCount then reports 0, but getItem and onItemSelected need it set.
	 */
	private List items;

	public CategoryOfflineAdapter(Activity activity, SwipeMenuListView listView, CleanupManager taskManager, AppSettings recordStore) {
		this.activity = activity;
		this.taskManager = taskManager;
		this.recordStore = recordStore;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_magzine_category_list, null);
		}
		final ReaderSettingsBean item = (ReaderSettingsBean) getItem(position);
		ImageHelper.displayImageDirect((ImageView) convertView.findViewById(R.id.item_magzine_category_iv_pic), item.getIsbn());
		((TextView) convertView.findViewById(R.id.item_magzine_category_tv_title)).setText(item.getLanguage());
		// For example, pageCount 1 shows 原版 followed by the downloading string.
		String states = stateText(false, item.getPageCount());
		// progress 为 1 表示有图文版
		if (item.getProgress() == 1) {
			states += "  " + stateText(true, item.getColorIndex());
		}
		((TextView) convertView.findViewById(R.id.item_magzine_category_tv_caption)).setText(item.getDate() + "\n" + states);
		// A new listener on every bind captures this row's bean, so a recycled view taps the item
		// it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRowClick(item);
			}
		});
		return convertView;
	}

	/**
	 * State 2 returns a reading string with no edition prefix; 0, 1 and 3 map to paused,
	 * downloading and waiting; any other value falls back to the not-downloaded string.
	 */
	private String stateText(boolean isTw, int state) {
		if (state == 2) {
			return activity.getString(isTw ? R.string.bokshelf_tuwen_read : R.string.bokshelf_pdf_read);
		}
		int resId = R.string.down_no;
		if (state == 0) {
			resId = R.string.bokshelf_down_pause;
		} else if (state == 1) {
			resId = R.string.bokshelf_down_ing;
		} else if (state == 3) {
			resId = R.string.bokshelf_down_wait;
		}
		return (isTw ? "图文" : "原版") + activity.getString(resId);
	}

	final void onRowClick(ReaderSettingsBean item) {
		// Opening takes priority: a downloaded original opens even while the picture-text edition
		// is still downloading.
		if (item.getPageCount() == 2) {
			ActivityNavigator.openMuPdf(activity, item.getTitle(), item.getLanguage(), item.getCover(), item.getPublisher());
		} else if (item.getColorIndex() == 2) {
			ActivityNavigator.openReaderMagBrand(activity, item.getTitle(), item.getPublisher());
		} else if (toggle(item, false) || toggle(item, true)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 下载中或等待的暂停，暂停的继续；未下载的不变，返回 false
	 */
	private boolean toggle(ReaderSettingsBean item, boolean isTw) {
		int state = isTw ? item.getColorIndex() : item.getPageCount();
		// The key matches the ids the download callbacks use: tw plus the title for the
		// picture-text edition, and the bare title for the original.
		String key = isTw ? "tw" + item.getTitle() : item.getTitle();
		if (state == 1 || state == 3) {
			taskManager.pauseTask(key);
			state = 0;
		} else if (state == 0) {
			// The shown state is 1 when canStartNow allows another download and 3 (waiting)
			// otherwise.
			state = taskManager.canStartNow() ? 1 : 3;
			taskManager.resumeTask(key);
		} else {
			return false;
		}
		// Updates the in-memory rows first and then persists; onRowClick does the redraw.
		applyItemState(item.getTitle(), state, isTw);
		recordStore.updateState(item.getTitle(), state, isTw);
		return true;
	}

	/**
	 * Every row with this title is changed, so duplicate rows stay in step; id is the bare title,
	 * never the tw key.
	 */
	private void applyItemState(String id, int state, boolean isTw) {
		if (items != null) {
			for (Object o : items) {
				ReaderSettingsBean next = (ReaderSettingsBean) o;
				if (next.getTitle().equals(id)) {
					if (isTw) {
						next.setColorIndex(state);
					} else {
						next.setPageCount(state);
					}
				}
			}
		}
	}

	@Override
	public void onDataCleared() {
		notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(int position) {
		// Removes the row without notifyDataSetChanged, so the view changes only on the next
		// notify.
		items.remove(position);
	}

	@Override
	public void onListBound(List list, TextView emptyView) {
		// Keeps the caller's list object itself, so applyItemState changes the caller's beans too.
		this.items = list;
		if (emptyView != null) {
			// The empty view shows when the list is null or empty.
			emptyView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onUrlChanged(String url) {
		// A plain change is treated as paused, state 0.
		onUrlIndexChanged(url, 0);
	}

	@Override
	public void onUrlIndexChanged(String url, int state) {
		// For example, tw42 sets colorIndex on rows titled 42, while 42 sets their pageCount.
		boolean isTw = url.startsWith("tw");
		applyItemState(isTw ? url.substring(2) : url, state, isTw);
		notifyDataSetChanged();
	}

	/**
	 * 这里不显示下载进度
	 */
	@Override
	public void onUrlTextChanged(String url, int progress, String text) {
	}
}
