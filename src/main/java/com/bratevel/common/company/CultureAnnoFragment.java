/*
 * Shows one company's announcements as a paged list with pull-to-refresh and load-more. onCreate
 * reads the company id and sets isAutoFlush, and onCreateView builds the list and adapter, then
 * either rebinds a kept itembean or starts a local first-page load. loadTask runs one AsyncTask at
 * a time: a first-page result replaces itembean, and a next-page result is appended to it. Each
 * result then sets the no-more-data state from nextUrl. The adapter draws each DetailBean and
 * picks the title color from recordMap. A click hands the whole item list to AppState.cachedList
 * and opens the reader at that position.
 */
package com.bratevel.common.company;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.Map;

@SuppressLint("ValidFragment")
public class CultureAnnoFragment extends BaseNewFragment implements XListViewListener {
	/**
	 * Reset in onCreate from whether announcements for this company are cached. It is cleared
	 * after its first use, so xlistview.autoRefresh() runs at most once per fragment.
	 */
	boolean isAutoFlush = true;
	/**
	 * Company id from AppPrefs, the key for the favourites lookup and for the isAutoFlush check.
	 */
	private String cId;
	XListViewAddBanner xlistview;
	DataRepository lManager;
	/**
	 * Current data set. Next-page loads append into its items, and onLoadMore reads its nextUrl,
	 * so a first page must have been set before load-more runs.
	 */
	NoticeBean itembean;
	private AnnoAdapter adapter;
	LayoutInflater mInflater;
	/**
	 * Loaded by loadFavFor(cId). getView greys a title when this map contains the item's id.
	 */
	Map recordMap;
	private View rootView;
	/**
	 * These stay 0 until initColor runs, which happens in adapter.setData and changeNight.
	 */
	int normalColor = 0;
	int recordColor = 0;
	int lineColor = 0;
	private AsyncTask loadTask;

	/**
	 * cancel(true) may interrupt the background load. Clearing the field lets the next loadTask
	 * start fresh.
	 */
	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * The mode comes from AppPrefs.isReadModel. recordColor is the same light grey in both modes,
	 * so only the line and normal colors change.
	 */
	final void initColor(Context context) {
		if (AppPrefs.isReadModel(context)) {
			lineColor = context.getResources().getColor(R.color.read_nigh_line);
			normalColor = context.getResources().getColor(R.color.read_night);
			recordColor = context.getResources().getColor(
					R.color.grey_light_color);
		} else {
			lineColor = context.getResources().getColor(R.color.read_day_line);
			normalColor = context.getResources()
					.getColor(R.color.grey_dark_color);
			recordColor = context.getResources().getColor(
					R.color.grey_light_color);
		}
	}

	/** flag 0 loads the first page, flag 1 appends the page at url. */
	private void loadTask(final int flag, final boolean isByLocal,
			final String url) {
		// Cancelling first keeps at most one load running, so a refresh started during a load-more
		// drops the older result.
		cancelTask();
		loadTask = new AsyncTask<Void, Void, NoticeBean>() {

			@Override
			protected NoticeBean doInBackground(Void... params) {
				// A first-page request, or a next-page request with an empty url, passes null so
				// the repository returns the first page.
				if (flag != 0 && !TextUtils.isEmpty(url)) {
					return lManager.loadAnnouncementPage(url, isByLocal, target);
				}
				return lManager.loadAnnouncementPage(null, isByLocal, target);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled task does not reach onPostExecute, so the refresh header is stopped here.
				if (xlistview != null) {
					xlistview.stopRefresh();
				}
			}

			@Override
			protected void onPostExecute(NoticeBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					xlistview.stopRefresh();
					boolean isload = true;
					if (result != null) {
						// An empty nextUrl means no further page, so true is passed to setNoMoreData.
						isload = TextUtils.isEmpty(result.nextUrl);
					}
					xlistview.setNoMoreData(isload);
					return;
				}
				switch (flag) {
				case 0:
					setData(result);
					// A load from the local cache skips stopRefresh. Only a network load calls it.
					if (!isByLocal) {
						xlistview.stopRefresh();
					}
					boolean isload = true;
					if (result != null) {
						isload = TextUtils.isEmpty(result.nextUrl);
					}
					xlistview.setNoMoreData(isload);

					// After the first cached page is shown, autoRefresh is called once.
					if (isByLocal && isAutoFlush) {
						xlistview.autoRefresh();
						isAutoFlush = false;
					}
					break;
				case 1:
					// A missing page passes true to setNoMoreData and leaves itembean untouched.
					if (result == null || result.items == null) {
						xlistview.setNoMoreData(true);
						break;
					}
					// Appends rather than replaces. For example, 20 shown items plus a 20-item
					// page give 40, and the new nextUrl becomes the next load-more target.
					itembean.nextUrl = result.nextUrl;
					itembean.items.addAll(result.items);
					setData(itembean);
					boolean isload1 = true;
					if (result != null) {
						isload1 = TextUtils.isEmpty(result.nextUrl);
					}
					xlistview.setNoMoreData(isload1);
					break;
				default:
					break;
				}

			}
		};
		loadTask.execute(new Void[0]);
	}

	@Override
	public void changeNight() {
		View contentLayout = rootView.findViewById(R.id.content_layout);
		if (contentLayout != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				contentLayout.setBackgroundColor(getResources().getColor(
						R.color.read_night_bg_black));
			} else {
				contentLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		}
		adapter.changeNight();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the favourites record after the launched activity returns, so title colors match
		// the current record for cId.
		recordMap = lManager.loadFavFor(cId);
		adapter.setRecordMap(recordMap);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cId = AppPrefs.getCompanyId(act);
		lManager = DataRepository.getInstance(act);
		// isAutoFlush follows isAnnouncementsStale(cId), so autoRefresh after the local load
		// happens only when that returns true.
		isAutoFlush = lManager.isAnnouncementsStale(cId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.culture_fragment_act, null);
		xlistview = (XListViewAddBanner) rootView.findViewById(R.id.fg_xlistview);
		adapter = new AnnoAdapter();
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setBannerEnabled(false);

		mInflater = inflater;
		recordMap = lManager.loadFavFor(cId);
		String title = getResources().getString(R.string.title_culture_anno);
		Bundle bundle = getArguments();
		// Arguments override the default title and set target, which every loadTask call passes to
		// the repository.
		if (bundle != null) {
			title = bundle.getString("title");
			this.setTarget(bundle.getInt("target"));
		}
		setTopbarTitle(title, rootView);
		// onDetach clears itembean but onDestroyView does not, so a view rebuilt for the same
		// fragment instance rebinds the kept data without loading.
		if (itembean != null) {
			setData(itembean);
		} else {
			loadTask(0, true, null);
		}
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.error("mg", "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		cancelTask();
		// After these are nulled, onCancelled still checks xlistview for null before stopping the
		// refresh.
		xlistview = null;
		adapter = null;
		lManager = null;
		itembean = null;
		Logger.error("mg", "onDetach");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onLoadMore(XListView view) {
		// Appends the page at the stored nextUrl. This is a network load, so it never triggers
		// autoRefresh.
		loadTask(1, false, itembean.nextUrl);
	}

	@Override
	public void onRefresh(XListView view) {
		// A pull-to-refresh always reloads the first page from the network and replaces the list.
		loadTask(0, false, null);
	}

	/**
	 * A null result is ignored, so a failed load leaves the current list on screen.
	 */
	public void setData(NoticeBean result) {
		if (result != null) {
			this.itembean = result;
			adapter.setData(itembean, recordMap);
			xlistview.setBannerEnabled(false);
		}
	}

	class AnnoAdapter extends BaseAdapter {
		NoticeBean mCultureSubBean;
		private Map mReMap;

		/**
		 * Appends to mCultureSubBean.items, so setData must have run first.
		 */
		public void addValue(NoticeBean cultureSubBean) {
			if (null != cultureSubBean && null != cultureSubBean.items) {
				mCultureSubBean.items.addAll(cultureSubBean.items);
				// 适配器发生改变
				notifyDataSetChanged();
			}
		}

		public void changeNight() {
			initColor(act);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 until data with a non-null item list has been set.
			if (mCultureSubBean != null && mCultureSubBean.items != null) {
				return mCultureSubBean.items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns nothing useful. getView reads items straight from mCultureSubBean.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered. Recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.culture_item_act,
						null);
				holder = new ViewHolder();
				holder.picIv = (ImageView) convertView
						.findViewById(R.id.culture_item_act_pic_left);
				holder.titleTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_act_tv_title);
				holder.timeTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_act_tv_time);
				holder.introTv = (MyNormalTextView) convertView
						.findViewById(R.id.culture_item_act_tv_intro);
				holder.lineView = (MyLineView) convertView
						.findViewById(R.id.culture_item_act_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.lineView.setBackgroundColor(lineColor);
			DetailBean detailBean = (DetailBean) mCultureSubBean.items.get(position);
			// Only the first media entry's url is shown. The picture is hidden when there is no
			// media.
			if (detailBean.media != null && detailBean.media.size() > 0) {
				holder.picIv.setVisibility(View.VISIBLE);
				ImageHelper.displayImageDirect(holder.picIv,
						detailBean.media.get(0).url);
			} else {
				holder.picIv.setVisibility(View.GONE);
			}
			holder.titleTv.setText(detailBean.title);
			holder.introTv.setText(detailBean.content);
			holder.timeTv.setText(detailBean.formattedDate);
			// Uses the fragment's recordMap, which onActivityResult refreshes.
			if (recordMap.containsKey(detailBean.id)) {
				holder.titleTv.setTextColor(recordColor);
			} else {
				holder.titleTv.setTextColor(normalColor);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The reader receives the full shared list, and position indexes into it.
					AppState.cachedList = mCultureSubBean.items;
					ActivityNavigator.openNewReader(act, position, 2, null);
				}
			});
			return convertView;
		}

		/**
		 * Recomputes colors before redrawing, so a change of reading mode also takes effect on
		 * every data reload.
		 */
		public void setData(NoticeBean data, Map reMap) {
			this.mCultureSubBean = data;
			this.mReMap = reMap;
			initColor(act);
			notifyDataSetChanged();

		}

		public void setRecordMap(Map reMap) {
			this.mReMap = reMap;

		}
	}

	static class ViewHolder {
		/** 文章标题 */
		MyNormalTextView titleTv;
		/** 文章发表时间 */
		MyNormalTextView timeTv;
		/** 文章描述 */
		MyNormalTextView introTv;
		/** 文章图标 */
		ImageView picIv;
		/** 文章分隔线 */
		MyLineView lineView;
	}

}
