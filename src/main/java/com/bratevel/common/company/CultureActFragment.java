/*
 * Shows a paged list of activity notices for the current company, loaded off the main thread
 * through DataRepository.loadActionListPage into an XListViewAddBanner. The page data lives in
 * itembean, which the fragment keeps and AnnoAdapter reads: pull-to-refresh replaces it with a
 * first page, and load-more appends the page found at itembean.nextUrl. At most one AsyncTask runs
 * at a time, since each load cancels the previous one. On first show a cached page is drawn, and
 * if the stored notices were reported stale one automatic refresh follows. Row colours follow the
 * read mode setting, and titles whose ids are in recordMap use the read colour.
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
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.Map;

@SuppressLint("ValidFragment")
public class CultureActFragment extends BaseNewFragment implements XListViewListener {
	/**
	 * Starts true, then onCreate replaces it with the repository's staleness check for this
	 * company; the first cached load that sees it true fires one automatic refresh and clears it.
	 */
	boolean						isAutoFlush	= true;
	private AnnoAdapter			adapter;
	private String				cId;
	NoticeBean					itembean;
	DataRepository						lManager;
	LayoutInflater				mInflater;
	/**
	 * Ids recorded as read for this company, loaded in onCreateView and again whenever an activity
	 * returns; AnnoAdapter tests each row's id against its keys.
	 */
	Map							recordMap	;
	private View				rootView;
	XListViewAddBanner			xlistview;
	/**
	 * The single load in flight, or null; each new load and onDetach cancel it through cancelTask.
	 */
	private AsyncTask			loadTask;
	/*根据夜间模式不同，设置不同颜色*/
	int darkColor = 0,// 文字颜色
			normalColor = 0,// 日期，简介颜色
			recordColor = 0,	//已读文字颜色
			lineColor = 0;		//划线颜色
	/**
	 * Cancels with interruption allowed and always drops the reference, so a finished task is not
	 * kept either.
	 */
	private void cancelTask(){
		if(loadTask != null){
			loadTask.cancel(true);
		}
		loadTask = null;
	}
	/**
	 * Fills the four colour fields for night or day mode; recordColor is the same in both. Rows
	 * read these fields on every bind, so this must run before the adapter is notified after a
	 * mode change.
	 */
	final void initColor(final Context context) {
		if (AppPrefs.isReadModel(context)) {
			this.darkColor =		context.getResources().getColor(R.color.read_night_dark_color);
			this.lineColor =		context.getResources().getColor(R.color.read_nigh_line);
			this.normalColor =		context.getResources().getColor(R.color.read_night);
			this.recordColor= 		context.getResources().getColor(R.color.grey_light_color);
		} else {
			this.darkColor = 		context.getResources().getColor(R.color.grey_dark_color);
			this.lineColor =		context.getResources().getColor(R.color.read_day_line);
			this.normalColor =		context.getResources().getColor(R.color.grey_dark_color);
			this.recordColor= 		context.getResources().getColor(R.color.grey_light_color);
		}
	}
	/**
	 * 加载数据
	 */
	private void loadTask(final int type, final boolean isCache, final String nextUrl) {
		// Type 0 loads a first page that replaces the list and type 1 loads the page at nextUrl
		// and appends it; isCache goes to the repository and also decides whether the refresh
		// header is stopped. Cancelling first keeps an older request from landing after a newer
		// one.
		cancelTask();
		loadTask = new AsyncTask<Void, Void, NoticeBean>() {
			@Override
			protected NoticeBean doInBackground(Void... params) {

				// Type 0, or any request without a next link, asks for the first page by passing
				// null.
				if (type == 0 || TextUtils.isEmpty(nextUrl)) {
					return lManager.loadActionListPage(null, isCache, target);
				}

				return lManager.loadActionListPage(nextUrl, isCache, target);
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
				// For a cancelled task only the refresh and no-more state of the list are updated
				// and the result is dropped.
				if(this.isCancelled()){
					xlistview.stopRefresh();
					xlistview.setNoMoreData(TextUtils.isEmpty(result != null ? result.nextUrl : null));
					return;
				}
				switch (type) {
				// A null result leaves the rows as they are, because setData ignores null, and
				// no-more is then set true. stopRefresh is called only after a network load.
				case 0:
					setData(result);
					if (!isCache) {
						xlistview.stopRefresh();
					}
					xlistview.setNoMoreData(TextUtils.isEmpty(result != null ? result.nextUrl : null));
					// Triggers the list's autoRefresh after the cached page is shown, then clears
					// the flag so later cached loads do not repeat it.
					if (isCache && isAutoFlush) {
						xlistview.autoRefresh();
						isAutoFlush = false;
					}
					break;
				case 1:
					// A missing page ends paging; otherwise its items are appended in place to
					// itembean and its nextUrl replaces the old one. Example: 10 shown rows plus a
					// page of 10 give 20 rows, and a null nextUrl on that page marks no more data.
					if (result == null || result.items == null) {
						xlistview.setNoMoreData(true);
						break;
					}
					itembean.nextUrl = result.nextUrl;
					itembean.items.addAll(result.items);
					setData(itembean);
					xlistview.setNoMoreData(TextUtils.isEmpty(result != null ? result.nextUrl : null));
					break;
				}
			};
		};
		loadTask.execute(new Void[0]);
	}

	@Override
	public void changeNight() {
		// Repaints the content background for the current mode, then lets the adapter reload
		// colours and redraw its rows.
		View layoutView = rootView.findViewById(R.id.content_layout);
		if (layoutView != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				layoutView.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			}else {
				layoutView.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		adapter.changeNight();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity reloads the read ids, so row colours reflect read state recorded
		// while it was away.
		recordMap = lManager.loadFavFor(cId);
		adapter.setRecordMap(recordMap);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The company id keys both the read-record lookup and the staleness check that sets
		// isAutoFlush.
		cId = AppPrefs.getCompanyId(act);
		lManager = DataRepository.getInstance(act);
		isAutoFlush = lManager.isAnnouncementsStale(cId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_act, null);
		xlistview = (XListViewAddBanner) rootView.findViewById(R.id.fg_xlistview);
		adapter = new AnnoAdapter(this);

		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setBannerEnabled(false);
		mInflater = inflater;
		recordMap = lManager.loadFavFor(cId);

		// Arguments, when present, replace the default title with their "title" string and set the
		// target that every page load and the detail screen receive.
		String defaultTitle = getResources().getString(R.string.title_culture_act);
		Bundle extra = getArguments();
		if (extra != null) {
			defaultTitle = extra.getString("title");
			setTarget(extra.getInt("target"));
		}

		setTopbarTitle(defaultTitle, rootView);

		// A bean kept from an earlier view is shown again without loading; otherwise the first
		// page is read from cache.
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
		// The load is cancelled before the fields its callbacks use are nulled; onCancelled checks
		// xlistview for null.
		cancelTask();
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
	public void onLoadMore(XListView xListViewShelf) {
		// Asks for the next page at the stored nextUrl, which the type 1 branch appends.
		loadTask(1, false, itembean.nextUrl);
	}

	@Override
	public void onRefresh(XListView xListViewShelf) {
		// Asks for a first page from the network, which replaces the list.
		loadTask(0, false,  null);
	}

	/**
	 * Null is ignored so a failed load keeps the rows already shown; otherwise the bean becomes
	 * the fragment's data and goes to the adapter with the current recordMap.
	 */
	public void setData(NoticeBean cultureSubBean) {
		if (cultureSubBean != null) {
			itembean = cultureSubBean;
			adapter.setData(cultureSubBean, recordMap);
			xlistview.setBannerEnabled(false);
		}
	}

	/**
	 * Rows take their colours, inflater and read ids from the outer fragment, which is why setData
	 * calls initColor before notifying.
	 */
	static class AnnoAdapter extends BaseAdapter {
		final CultureActFragment fragment;
		NoticeBean				mCultureSubBean;
		private Map				mReMap;

		AnnoAdapter( CultureActFragment fragment) {
			super();
			this.fragment = fragment;
		}

		/**
		 * Appends to the current bean's items, so setData must have set a bean first; a null page
		 * or null item list changes nothing.
		 */
		public void addValue(NoticeBean cultureSubBean) {
			if (cultureSubBean == null || cultureSubBean.items == null) {
				return;
			}
			mCultureSubBean.items.addAll(cultureSubBean.items);
			notifyDataSetChanged();
		}

		public void changeNight() {
			fragment.initColor( fragment.act);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mCultureSubBean != null && mCultureSubBean.items != null ? mCultureSubBean.items.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View v = convertView;
			if (v == null) {
				v = fragment.mInflater.inflate(R.layout.culture_item_act, null);
				holder = new ViewHolder();
				holder.picIv = (ImageView) v.findViewById(R.id.culture_item_act_pic_left);
				holder.titleTv = (MyNormalTextView) v.findViewById(R.id.culture_item_act_tv_title);
				holder.timeTv = (MyNormalTextView) v.findViewById(R.id.culture_item_act_tv_time);
				holder.introTv = (MyNormalTextView) v.findViewById(R.id.culture_item_act_tv_intro);
				holder.lineView = (MyLineView) v.findViewById(R.id.culture_item_act_line);
				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Colours are set on every bind because a recycled row may still carry the other
			// mode's colours.
			holder.lineView.setBackgroundColor(fragment.lineColor);
			holder.titleTv.setTextColor(fragment.darkColor);
			holder.timeTv.setTextColor(fragment.normalColor);
			holder.introTv.setTextColor(fragment.normalColor);
			final DetailBean detail = (DetailBean) mCultureSubBean.items.get(position);
			if(detail.media != null && detail.media.size() > 0){
				// recycled rows may have hidden the picture before
				holder.picIv.setVisibility(View.VISIBLE);
				ImageHelper.displayImageDirect(holder.picIv, detail.media.get(0).url);
			}else{
				holder.picIv.setVisibility(View.GONE);
			}
			holder.titleTv.setText(detail.title);
			holder.introTv.setText(detail.content);
			holder.timeTv.setText(detail.formattedDate);

			// Read state comes from the fragment's recordMap. Recorded ids get recordColor, and
			// others get darkColor.
			if (fragment.recordMap.containsKey(detail.id)) {
				holder.titleTv.setTextColor(fragment.recordColor);
			} else {
				holder.titleTv.setTextColor(fragment.darkColor);
			}

			// The whole item list is shared through AppState.cachedList before the detail screen
			// opens with this item's id and the fragment's target.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppState.cachedList = mCultureSubBean.items;
					ActivityNavigator.openActDetail(fragment.act, detail.id, fragment.target);
				}
			});
			return v;
		}

		public void setData(NoticeBean shequSubBean, Map recordMap) {
			this.mCultureSubBean = shequSubBean;
			this.mReMap = recordMap;
			fragment.initColor(fragment.act);
			notifyDataSetChanged();
		}

		public void setRecordMap(Map recordMap) {
			mReMap = recordMap;
		}

	}

	/**
	 * Holds one row's views as the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		MyNormalTextView introTv, timeTv;
		MyLineView	lineView;
		ImageView picIv;
		MyNormalTextView titleTv;
	}
}
