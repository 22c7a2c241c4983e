/*
 * Lists offline download records (ReaderSettingsBean), each with a pdf edition and an optional tw
 * edition, and drives their downloads. The pdf edition's state lives in pageCount and the tw
 * edition's in colorIndex; a tap on either goes through PdfClickListener or TwClickListener to
 * onDownloadButtonClick, which fetches an address, queues, resumes or pauses a DownloadTask
 * through the CleanupManager, or opens the reader, then saves the state in AppSettings. Row views
 * are tagged with the task id, the title for pdf and "tw" plus the title for tw, so the progress
 * callbacks can find the visible view with findViewWithTag and update both it and the matching
 * record.
 */
package com.bratevel.common.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.common.bean.ReaderSettingsBean;
import com.bratevel.common.data.BookInfoLoader;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.download.DownloadTask;
import com.bratevel.common.settings.AppSettings;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.FileSizeUtil;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.OfflineItemRelativaLayout;
import com.bratevel.special.swipemenulistview.SwipeMenuListView;

import java.util.Iterator;
import java.util.List;

public final class OfflineDownloadAdapter extends ControlAdapter {
	private TextView emptyView;
	/**
	 * Set by onListBound; null until then, which getCount treats as an empty list.
	 */
	private List items;

	private LayoutInflater inflater;

	/**
	 * Theme colours filled by applyTheme from the read-mode preference, in the constructor and
	 * again in onDataCleared.
	 */
	private int textColor = 0;
	private int lineColor = 0;
	private DataRepository dataStore;
	Activity activity;
	/**
	 * Fetches a record's download address when the stored one is a local path; its callbacks
	 * re-enter onDownloadButtonClick.
	 */
	BookInfoLoader fileLoader;
	CleanupManager taskManager;
	AppSettings recordStore;
	/**
	 * Shown and hidden by the address-fetch callbacks around each fetch.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Searched by tag to find the on-screen row view for a task id.
	 */
	private SwipeMenuListView listView;

	public OfflineDownloadAdapter(Activity activity, CleanupManager taskManager, AppSettings recordStore, SwipeMenuListView listView) {
		super();
		this.dataStore = DataRepository.getInstance(activity);
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.taskManager = taskManager;
		this.recordStore = recordStore;
		this.listView = listView;
		this.fileLoader = new BookInfoLoader(this.dataStore);
		this.loadingDialog = new LoadingDialog(activity);
		applyTheme();
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfflineItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_offline_item_down, null);
			holder = new OfflineItemHolder();
			holder.pdfLayout = (OfflineItemRelativaLayout) convertView.findViewById(R.id.list_offline_down_pdf_rl);
			holder.twLayout = (OfflineItemRelativaLayout) convertView.findViewById(R.id.list_offline_down_tw_rl);
			holder.titleView = (TextView) convertView.findViewById(R.id.list_offline_item_title_tv);
			holder.bottomLine = convertView.findViewById(R.id.list_offline_line_bottom);
			convertView.setTag(holder);
		} else {
			holder = (OfflineItemHolder) convertView.getTag();
			// A recycled row drops its old tags before the new item's are set, so no progress
			// callback can reach it under the old id.
			holder.pdfLayout.setTag(null);
			holder.twLayout.setTag(null);
		}

		holder.twLayout.setVisibility(View.GONE);

		ReaderSettingsBean item = getItemAt(position);
		// A progress of 1 is the only value that shows the tw part and binds its state; otherwise
		// it stays hidden.
		int readState = item.getProgress();
		if (1 == readState) {
			holder.twLayout.setVisibility(View.VISIBLE);
			holder.twLayout.updateReadState(true);
		}

		holder.titleView.setTextColor(textColor);
		holder.bottomLine.setBackgroundColor(lineColor);

		// The title line is the language and the date joined by one space.
		holder.titleView.setText(new StringBuilder().append(item.getLanguage()).append(" ").append(item.getDate()).toString());
		// These tags equal the ids given to DownloadTask in onDownloadButtonClick, which is how
		// onUrlIndexChanged, onUrlChanged and onUrlTextChanged find this view.
		holder.pdfLayout.setTag(item.getTitle());
		holder.twLayout.setTag("tw" + item.getTitle());

		OfflineItemRelativaLayout pdfLayout = holder.pdfLayout;
		// New listeners are made on every bind so a recycled row acts on its current record.
		holder.pdfLayout.setReadClickListener(new PdfClickListener(this, pdfLayout, item));

		OfflineItemRelativaLayout twLayout = holder.twLayout;
		holder.twLayout.setReadClickListener(new TwClickListener(this, twLayout, item));

		// The pdf part always shows its state from pageCount; the tw part shows colorIndex only
		// when it was made visible above.
		refreshItemView(false, item.getPageCount(), holder.pdfLayout, item);
		if (1 == readState) {
			refreshItemView(true, item.getColorIndex(), holder.twLayout, item);
		}

		return convertView;
	}

	/**
	 * 处理下载按钮的点击：按当前状态获取地址、开始、继续、暂停下载或打开阅读。
	 */
	static void onDownloadButtonClick(OfflineDownloadAdapter adapter, OfflineItemRelativaLayout cellViewHolder, boolean isTw, ReaderSettingsBean oneCell) {
		// The state picks one of four paths: -1 starts a download, 2 opens the reader, 0 resumes,
		// and any other value pauses and sets 0.
		int state = isTw ? oneCell.getColorIndex() : oneCell.getPageCount();
		if (-1 == state) {
			String pos;
			if (isTw) {
				oneCell.setColorIndex(state);
				pos = oneCell.getNote();
			} else {
				oneCell.setPageCount(state);
				pos = oneCell.getSource();
			}
			// A local path is not downloaded: the address is fetched first, and its callback
			// stores it and calls this method again, which, with the state still -1, takes the
			// branch below.
			if (BookInfoLoader.isLocalPath(pos)) {
				if (isTw) {
					adapter.fileLoader.load(oneCell.getTitle(), oneCell.getPublisher(), new TwDownloadCallback(adapter, oneCell, cellViewHolder));
				} else {
					adapter.fileLoader.load(oneCell.getTitle(), oneCell.getPublisher(), new PdfDownloadCallback(adapter, oneCell, cellViewHolder));
				}
			} else {
				DownloadTask task = null;
				// 直接下载流文件。从网络拿数据。
				// The edition's path is set here, as a record the other edition created has none.
				if (isTw) {
					oneCell.setLabel(CommonUtils.getArticlePath(oneCell.getTitle()));
					task = new DownloadTask(adapter.activity, "tw" + oneCell.getTitle(), oneCell.getNote(), oneCell.getLabel());
					adapter.taskManager.addTask(task);
				} else {
					oneCell.setCover(CommonUtils.getMagazinePath(oneCell.getTitle()));
					task = new DownloadTask(adapter.activity, oneCell.getTitle(), oneCell.getSource(), oneCell.getCover());
					adapter.taskManager.addTask(task);
				}
				// The new task starts as 1 when the manager can start it now, else as 3, and the
				// record, the view and the saved entry all get that value; this call also saves
				// the path just set, which the resume and pause saves do not.
				int waitingState = adapter.taskManager.canStartNow() ? 1 : 3;
				if (isTw) {
					oneCell.setColorIndex(waitingState);
				} else {
					oneCell.setPageCount(waitingState);
				}
				refreshItemView(isTw, waitingState, cellViewHolder, oneCell);
				adapter.recordStore.updateState(oneCell.getTitle(), waitingState, isTw, isTw ? oneCell.getLabel() : oneCell.getCover());
			}
		} else if (2 == state) {
			if (isTw) {
				ActivityNavigator.openReaderMagBrand(adapter.activity, oneCell.getTitle(), oneCell.getPublisher());
			} else {
				ActivityNavigator.openMuPdf(adapter.activity, oneCell.getTitle(), oneCell.getLanguage(), oneCell.getCover(), oneCell.getPublisher());
			}
		} else if (0 == state) {
			// Resuming is refused with a toast when ImageHelper.isImageLoadAllowed is false.
			// Example: with canStartNow false the state becomes 3, the task with id "tw" plus
			// title (tw) or title (pdf) is resumed, and 3 is saved.
			if (!ImageHelper.isImageLoadAllowed(adapter.activity)) {
				CommonUtils.showToastMessage(adapter.activity, "\u8bf7\u5148\u5173\u95ed\u2018\u4ec5\u5728WiFi\u4e0b\u8f7d\u2019");
			} else {
				boolean canStart = adapter.taskManager.canStartNow();
				int waitingState = canStart ? 1 : 3;
				if (isTw) {
					oneCell.setColorIndex(waitingState);
					adapter.taskManager.resumeTask("tw" + oneCell.getTitle());
				} else {
					oneCell.setPageCount(waitingState);
					adapter.taskManager.resumeTask(oneCell.getTitle());
				}
				refreshItemView(isTw, waitingState, cellViewHolder, oneCell);
				adapter.recordStore.updateState(oneCell.getTitle(), waitingState, isTw);
			}
		} else {
			// Any state not handled above, such as 1 or 3, pauses the task and sets 0 in the
			// record, the view and AppSettings.
			if (isTw) {
				oneCell.setColorIndex(0);
				adapter.taskManager.pauseTask("tw" + oneCell.getTitle());
			} else {
				oneCell.setPageCount(0);
				adapter.taskManager.pauseTask(oneCell.getTitle());
			}
			refreshItemView(isTw, 0, cellViewHolder, oneCell);
			adapter.recordStore.updateState(oneCell.getTitle(), 0, isTw);
		}
	}

	/**
	 * 刷新元素的下载状态显示。
	 */
	static void refreshItemView(boolean isTw, int state, OfflineItemRelativaLayout cellView, ReaderSettingsBean oneCell) {
		// The file on disk is measured against a total: tw uses the label path with downloadTime,
		// pdf uses the cover path with lastModified; the percent and usage text go to the view
		// with the state.
		int localRate = 0;
		String sizeDesc = null;
		if (isTw) {
			localRate = getLocalPath(oneCell.getLabel(), oneCell.getDownloadTime());
			sizeDesc = getDisplaySize(oneCell.getLabel(), oneCell.getDownloadTime());
		} else {
			localRate = getLocalPath(oneCell.getCover(), oneCell.getLastModified());
			sizeDesc = getDisplaySize(oneCell.getCover(), oneCell.getLastModified());
		}
		cellView.updateDownloadState(isTw, state, localRate, sizeDesc);
	}

	/**
	 * Returns FileSizeUtil.getPercent of the current size of the file at path and total.
	 */
	private static int getLocalPath(String path, long total) {
		long cur = FileSizeUtil.getFileSize(path);
		return FileSizeUtil.getPercent(cur, total);
	}

	private static String getDisplaySize(String path, long total) {
		long cur = FileSizeUtil.getFileSize(path);
		return FileSizeUtil.formatUsage(cur, total);
	}

	private ReaderSettingsBean getItemAt(int position) {
		return (ReaderSettingsBean) items.get(position);
	}

	/**
	 * Linear search by title; returns the first match, or null when none matches or no list is
	 * bound.
	 */
	private ReaderSettingsBean findItemById(String id) {
		if (items != null) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				ReaderSettingsBean next = (ReaderSettingsBean) iterator.next();
				if (next.getTitle().equals(id)) {
					return next;
				}
			}
		}
		return null;
	}

	@Override
	public void onItemSelected(int position) {
		// Removes the record at position from the bound list, which is the same list object passed
		// to onListBound.
		items.remove(position);
	}
	
	@Override
	public void onDataCleared() {
		applyTheme();
		notifyDataSetChanged();
	}

	@Override
	public void onUrlIndexChanged(String url, int state) {
		// An id starting with "tw" is a tw task and the prefix is stripped to get the title;
		// example: "twA12" gives tw true and title "A12".
		boolean extend = (url.startsWith("tw"));
		String id = extend ? url.substring(2) : url;
		// The view is refreshed only when the row is on screen, but the record is updated either
		// way, so a later getView shows the new state.
		OfflineItemRelativaLayout cellView = (OfflineItemRelativaLayout) listView.findViewWithTag(url);
		if (cellView != null) {
			refreshItemView(extend, state, cellView, findItemById(id));
		}
		applyItemState(id, state, extend);
	}

	/**
	 * 刷新已加入的列表的状态。
	 */
	private void applyItemState(String id, int state, boolean isTw) {
		if (items != null) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				ReaderSettingsBean next = (ReaderSettingsBean) iterator.next();
				if (next.getTitle().equals(id)) {
					if (isTw) {
						next.setColorIndex(state);
						break;
					} else {
						next.setPageCount(state);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onUrlChanged(String url) {
		// Same routing as onUrlIndexChanged, but always with state 0.
		boolean extend = (url.startsWith("tw"));
		String id = extend ? url.substring(2) : url;
		OfflineItemRelativaLayout cellView = (OfflineItemRelativaLayout) listView.findViewWithTag(url);
		if (cellView != null) {
			refreshItemView(extend, 0, cellView, findItemById(id));
		}
		applyItemState(id, 0, extend);
	}

	@Override
	public void onUrlTextChanged(String url, int size, String path) {
		// Only the on-screen view gets the progress; no record is changed here.
		OfflineItemRelativaLayout holder = (OfflineItemRelativaLayout) listView.findViewWithTag(url);
		if (holder != null) {
			holder.updateProgress(size, path, 1);
		}
	}

	@Override
	public void onListBound(List list, TextView emptyView) {
		this.items = list;
		this.emptyView = emptyView;
		// The empty view is shown, with an icon chosen by read mode, only when the bound list is
		// null or empty.
		boolean isEmpty = getCount() == 0;
		if (this.emptyView != null) {
			if (isEmpty) {
				this.emptyView.setVisibility(View.VISIBLE);
				Drawable drawable = null;
				if (AppPrefs.isReadModel(activity)) {
					drawable = activity.getResources().getDrawable(R.drawable.ic_shelf_empty_black);
				} else {
					drawable = activity.getResources().getDrawable(R.drawable.ic_shelf_empty);
				}
				// setCompoundDrawables draws with the drawable's existing bounds, so they are set
				// to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				this.emptyView.setCompoundDrawables(null, drawable, null, null);
			} else {
				this.emptyView.setVisibility(View.GONE);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Reads read mode on every call, so onDataCleared picks up a mode changed since construction.
	 */
	private void applyTheme() {
		if (AppPrefs.isReadModel(activity)) {
			lineColor = activity.getResources().getColor(R.color.read_nigh_line);
			textColor = activity.getResources().getColor(R.color.read_night);
		} else {
			lineColor = activity.getResources().getColor(R.color.read_day_line);
			textColor = activity.getResources().getColor(R.color.grey_dark_color);
		}
	}

}
