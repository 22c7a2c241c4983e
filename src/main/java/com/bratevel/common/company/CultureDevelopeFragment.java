/*
 * Shows a company's history list grouped by year, under a header that shows the loaded desc text.
 * Loading follows a single-task flow through loadHistoryList: a first-page result replaces
 * itembean, and a next-page result appends to it. Every setData regroups all items by year with
 * formatDataByYear into dataList. Each list row is a CultureDevelopeItemView for one year's items.
 * The top bar title must be given through setTitle before onCreateView runs.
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

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.company.view.CultureDevelopeItemView;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class CultureDevelopeFragment extends BaseNewFragment implements
		XListViewListener {
	/**
	 * Overwritten in onCreate from isAnnouncementsStale(cId). It is cleared after the first local
	 * load triggers autoRefresh.
	 */
	boolean isAutoFlush = true;
	private String cId;
	XListViewAddBanner xlistview;
	DataRepository lManager;
	NoticeBean itembean;
	private AnnoAdapter adapter;
	private LayoutInflater mInflater;
	private View rootView;
	private String title;
	private View headView;
	private MyNormalTextView desTv;
	/**
	 * One inner list per run of same-year items, rebuilt on every adapter.setData. The adapter's
	 * rows are these groups, not single items.
	 */
	List dataList;
	private int singlePicWidth;

	private int darkColor = 0;
	private int normalColor = 0;
	private int recordColor = 0;
	private int lineColor = 0;
	private AsyncTask loadTask;
	private void cancelTask(){
		if(loadTask != null){
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/** Splits the items into one list per year, in order. */
	final void formatDataByYear(NoticeBean result) {
		if (result == null || result.items == null) {
			return;
		}
		// Clearing first means each call regroups the full item list from scratch, not only the
		// new page.
		if (dataList != null) {
			dataList.clear();
		}
		List childList = null;
		int year = 0;
		for (int i = 0; i < result.items.size(); i++) {
			ListItemBean bean = (ListItemBean) result.items.get(i);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(bean.date);
				// Only a change of year starts a group, so items must be in date order. For
				// example, years 2020, 2020, 2019, 2020 give three groups: [2020, 2020], [2019],
				// [2020].
				if (year != date.getYear()) {
					// A group is added only when the next year starts. The final group is added
					// after the loop instead.
					if (childList != null) {
						dataList.add(childList);
					}
					childList = new ArrayList();
					year = date.getYear();
				}
				childList.add(bean);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (childList != null) {
			dataList.add(childList);
		}
	}

	final void initColor(Context context) {
		if (AppPrefs.isReadModel(context)) {
			darkColor = context.getResources().getColor(
					R.color.read_night_dark_color);
			lineColor = context.getResources().getColor(R.color.read_nigh_line);
			normalColor = context.getResources().getColor(R.color.read_night);
			recordColor = context.getResources().getColor(
					R.color.grey_light_color);
		} else {
			darkColor = context.getResources()
					.getColor(R.color.grey_dark_color);
			lineColor = context.getResources().getColor(R.color.read_day_line);
			normalColor = context.getResources()
					.getColor(R.color.grey_dark_color);
			recordColor = context.getResources().getColor(
					R.color.grey_light_color);

		}
	}

	/** flag 0 loads the first page, flag 1 appends the page at url. */
	private void loadTask(final int flag, final boolean isByLocal, final String url) {
		// Cancelling first keeps a single load running, so a newer request replaces an older one.
		cancelTask();
		loadTask = new AsyncTask<Void, Void, NoticeBean>() {

			@Override
			protected NoticeBean doInBackground(Void... params) {
				// A first-page request, or a next-page request with an empty url, asks for the
				// first page by passing null.
				if (flag != 0 && !TextUtils.isEmpty(url)) {
					return lManager.loadHistoryList(url, isByLocal, target);
				}
				return lManager.loadHistoryList(null,isByLocal, target);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				// A cancelled task does not reach onPostExecute, so the refresh header is stopped here.
				if (xlistview != null) {
					xlistview.stopRefresh();
				}
			}

			protected void onPostExecute(NoticeBean result) {
				super.onPostExecute(result);
				if (isCancelled()) {
					xlistview.stopRefresh();
					boolean isload = true;
					if (result != null) {
						isload = TextUtils.isEmpty(result.nextUrl);
					}
					xlistview.setNoMoreData(isload);
					return;
				}
				switch (flag) {
				case 0:
					setData(result);
					if (!isByLocal) {
						xlistview.stopRefresh();
					}
					boolean isload = true;
					if (result != null) {
						isload = TextUtils.isEmpty(result.nextUrl);
					}
					xlistview.setNoMoreData(isload);
					if (isByLocal && isAutoFlush) {
						xlistview.autoRefresh();
						isAutoFlush = false;
					}
					break;
				case 1:
					if (result == null || result.items == null) {
						xlistview.setNoMoreData(true);
						break;
					}
					// Appends the page to itembean. setData then regroups everything, so a year
					// split across two pages merges into one row.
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

			};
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
		// Only redraws. No record map is reloaded here.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cId = AppPrefs.getCompanyId(act);
		lManager = DataRepository.getInstance(act);
		isAutoFlush = lManager.isAnnouncementsStale(cId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.culture_fragment_develope, null);
		headView = inflater.inflate(R.layout.culture_develope_head_view, null);
		// The header takes the app theme color, which initColor does not change.
		headView.setBackgroundColor(CommonUtils.getThemeColor(act));
		desTv = (MyNormalTextView) headView.findViewById(R.id.culture_item_develope_intro_tv);
		singlePicWidth = (int) (AppState.currentPage-getResources().getDimension(R.dimen.sub_pic_width_hudong_fragment));
		dataList = new ArrayList<List>();
		xlistview = (XListViewAddBanner) rootView.findViewById(R.id.fg_xlistview);
		adapter = new AnnoAdapter();
		// The header is added before setAdapter, which ListView required before API 19.
		xlistview.addHeaderView(headView);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		xlistview.setBannerEnabled(false);
		mInflater = inflater;
		setTopbarTitle(title, rootView);
		// Always starts with a local first-page load, even when itembean is still held.
		loadTask(0, true,null);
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
		loadTask(1, false, itembean.nextUrl);
	}

	@Override
	public void onRefresh(XListView view) {
		loadTask(0, false,null);
	}

	public void setData(NoticeBean result) {
		if (result != null) {
			this.itembean = result;
			// An empty desc leaves the header's earlier text in place.
			if (!TextUtils.isEmpty(result.desc)) {
				desTv.setText(result.desc);
			}
			adapter.setData(itembean);
			xlistview.setBannerEnabled(false);
		}
	}

	public void setTitle(String title) {
		this.title = title;

	}

	class AnnoAdapter extends BaseAdapter {
		private NoticeBean mCultureSubBean;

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
			// Counts year groups, so one row can hold many items.
			return dataList == null ? 0 : dataList.size();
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
			// A new row view is built on every call, and convertView is not reused.
			CultureDevelopeItemView v = new CultureDevelopeItemView(act);
			boolean isLast = false;
			// The last group is marked only when no further page exists, since a later page may
			// still add items to that year.
			if (dataList.size() - 1 == position && TextUtils.isEmpty(mCultureSubBean.nextUrl)) {
				isLast = true;
			}
			v.setData((List<ListItemBean>) dataList.get(position), isLast);
			return v;
		}

		public void setData(NoticeBean data) {
			this.mCultureSubBean = data;
			// Grouping runs before notifyDataSetChanged, so getCount and getView see the new
			// groups.
			formatDataByYear(mCultureSubBean);
			initColor(act);
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		/** 文章发表时间 */
		MyNormalTextView timeTv;
		/** 文章标题 */
		MyNormalTextView titleTv;
		/** 文章描述 */
		MyNormalTextView introTv;
		/** 文章图标 */
		PicViewMultiLine multiView;
		/** 文章分隔线 */
		MyLineView lineView;
	}
}
