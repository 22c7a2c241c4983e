/*
 * Shows a company-culture screen: a pull-to-refresh list of mixed sections plus a top bar of up to
 * two menu entries, filled from DataRepository.loadCultureNew. onCreateView wires the views and
 * starts the first load. loadTask runs the fetch on an AsyncTask and hands the ColumnListBean to
 * setData, which sets the title, the menu bar and the CultureAdapter rows. Row views call back
 * through ICultureInterface, and the fragment routes those calls to ICultureListFragment
 * navigation, to ActivityNavigator, or to a delete task that reloads the list on success. At most
 * one load task and one delete task exist at a time, and onDestroyView cancels both.
 */
package com.bratevel.common.company.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.bean.ColumnListBean;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.bean.TopicBean;
import com.bratevel.common.company.view.CultureACItemView;
import com.bratevel.common.company.view.CultureHuDongItemView;
import com.bratevel.common.company.view.CultureInforItemView;
import com.bratevel.common.company.view.CultureLinearLayout.ICultureInterface;
import com.bratevel.common.company.view.PhotoWallItemView;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureListFragment;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.ArrayList;
import java.util.List;

public class CultureListFragment extends BaseNewFragment implements View.OnClickListener,
		ICultureInterface, XListViewListener {
	// ----2.Views

	private CultureAdapter mCultureAdapter;

	/**
	 * List view with pull-to-refresh. This fragment is its XListViewListener, so refresh gestures
	 * and autoRefresh calls come back through onRefresh.
	 */
	XListViewAddBanner mXListView;
	/**
	 * Kept from onCreateView so that CultureAdapter can inflate its row layouts with it.
	 */
	LayoutInflater mInflater;
	/**
	 * Loading indicator, shown only while a delete task runs.
	 */
	LoadingDialog loadPw;
	DataRepository mLoadManager;

	// ----4.LifeCircle Methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private ImageView rightIv;
	private View rootView;
	private TextView titleTv;
	/**
	 * Raw list of TopicBean entries from the last non-empty enterList. menuClick reads it by index
	 * 0 or 1 to route a tap on the top bar.
	 */
	private List menuList;

	private RelativeLayout topFriendLayout;
	private RelativeLayout topDevelopeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ----1.Inflate View
		mInflater = inflater;
		rootView = inflater.inflate(
				R.layout.culture_fragment_company_culture, null);
		setTopbarTitle("", rootView);
		titleTv = (TextView) rootView
				.findViewById(R.id.common_second_topbar_tv_title);
		ImageView acticity_back = (ImageView) rootView
				.findViewById(R.id.common_second_topbar_iv_back);

		topFriendLayout = (RelativeLayout) rootView
				.findViewById(R.id.company_culture_top_friend_layout);
		topFriendImageView = (ImageView) rootView
				.findViewById(R.id.company_culture_friend_iv);
		topFriendTextView = (MyNormalTextView) rootView
				.findViewById(R.id.company_culture_friend_tv);

		topDevelopeLayout = (RelativeLayout) rootView
				.findViewById(R.id.company_culture_top_develope_layout);
		topDevelopeImageView = (ImageView) rootView
				.findViewById(R.id.company_culture_develope_iv);
		topDevelopeTextView = (MyNormalTextView) rootView
				.findViewById(R.id.company_culture_develope_tv);

		loadPw = new LoadingDialog(act);
		mLoadManager = DataRepository.getInstance(act);

		mXListView = (XListViewAddBanner) rootView.findViewById(R.id.fg_xlistview);
		mXListView.setXListViewListener(this);
		mCultureAdapter = new CultureAdapter(this);
		mXListView.setAdapter(mCultureAdapter);
		// Paging is off, so onLoadMore only has to close the footer state.
		mXListView.setPullLoadEnable(false);
		tempNightState = AppPrefs.isReadModel(act);// 缓存具体是白天 还是夜间模式
		rightIv = (ImageView) rootView
				.findViewById(R.id.common_second_topbar_iv_right);
		// The back arrow is shown only when target equals 2. The right icon is hidden in both
		// branches.
		if (target == 2) {
			acticity_back.setVisibility(View.VISIBLE);
			rightIv.setVisibility(View.GONE);
		} else {
			acticity_back.setVisibility(View.GONE);
			rightIv.setVisibility(View.GONE);
		}

		// Starts loading as soon as the view exists. loadTask and its callbacks use mXListView and
		// mCultureAdapter, so this call must come after both are set up.
		loadTask(true);

		return rootView;
	}

	/**
	 * AppState.isLoading acts as a one-shot flag. It is cleared after every check, so a stale-data
	 * refresh happens at most once each time the flag is set.
	 */
	public void onResume() {
		super.onResume();
		if (AppState.isLoading) {
			if (mLoadManager.isCultureNew1Stale()) {
				mXListView.autoRefresh();
			}
			AppState.isLoading = false;
		}
	}

	/**
	 * At most one of each task is live: cancelTask and cancelDeleteTask cancel the running task
	 * and null the field before a new one is assigned.
	 */
	private AsyncTask loadTask;

	private AsyncTask deleteTask;

	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	private void cancelDeleteTask() {
		if (deleteTask != null) {
			deleteTask.cancel(true);
		}
		deleteTask = null;
	}

	/**
	 * Deletes entry tid through mLoadManager.deleteComment with target. A null result shows the
	 * null-result tip. Status 1 with success 1 shows a success toast and reloads the list with
	 * loadTask(false). Anything else toasts ft.error.
	 */
	final void loadDeleteTask(final String tid) {
		cancelDeleteTask();
		loadPw.showLoading();
		deleteTask = new AsyncTask<Void, Void, DeleteResult>() {
			protected DeleteResult doInBackground(Void... params) {
				return mLoadManager.deleteComment(tid,target);
			}

			@Override
			protected void onPostExecute(DeleteResult ft) {
				super.onPostExecute(ft);
				loadPw.hideLoading();
				if (!isCancelled()) {
					if (ft == null) {
						CommonUtils.showToastResource(act,
								R.string.tip_result_null_tip);
					} else {
						if (ft.status == 1 && ft.success == 1) {
							CommonUtils.showToastResource(act,
									R.string.tip_delete_success);
							loadTask(false);
						} else {
							CommonUtils.showToastMessage(act, ft.error);
						}
					}
				}
			}
		};
		deleteTask.execute(new Void[0]);
	}

	/**
	 * Only one load runs at a time: a new call cancels the previous task, and the isCancelled
	 * check keeps a stale result from reaching the list. With isFirst true, the first result is
	 * shown and then autoRefresh is called; onRefresh answers it with loadTask(false).
	 */
	final void loadTask(final boolean isFirst) {
		cancelTask();
		loadTask = new AsyncTask<Void, Void, ColumnListBean>() {

			@Override
			protected ColumnListBean doInBackground(Void... p) {
				return mLoadManager.loadCultureNew(isFirst
						,target);
			}

			@Override
			protected void onPostExecute(ColumnListBean result) {
				super.onPostExecute(result);
				if (!this.isCancelled()) {
					if (result != null) {
						// A status of 0 shows the server error as a toast, and the result still
						// goes on to the tip check below.
						if (result.status == 0) {
							CommonUtils.showToastMessage(act, result.error);
						}
					}
					
					// The list is filled only when there is no result or TipDialog.showTip returns
					// false. When a tip is shown, setData is skipped.
					// setData ignores null, so a null result leaves the current content unchanged.
					if (result == null
							|| !(new TipDialog(act).showTip(result.error, result.status))) {
						setData(result);
						// stopRefresh is only called for non-first loads, which are the ones
						// started by a refresh gesture or by autoRefresh.
						if (!isFirst) {
							// Before closing the refresh header, a refresh with no network tells
							// the user why the list did not change.
							if(!CommonUtils.isNetworkAvailable(act)){
								CommonUtils.showToastResource(act,R.string.tip_no_net);
							}
							mXListView.stopRefresh();
						}
						if(isFirst){
							mXListView.autoRefresh();
						}
					} else if (!isFirst) {
						// Even when a tip is shown, a refresh started by the user or by
						// autoRefresh must have its header closed, or the list stays in the
						// refreshing state.
						mXListView.stopRefresh();
					}
				}
			}
		};
		loadTask.execute(new Void[0]);
	}

	/**
	 * Each goto helper forwards to the host through iset, cast to ICultureListFragment, and does
	 * nothing when iset is null.
	 */
	private void gotoCultureACFragment(boolean isFirst, String queryString) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureACFragment(isFirst,
					queryString);
		}
	}

	private void gotoCultureActFragment(String queryString) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureActFragment(queryString);
		}
	}

	private void gotoCultureAnnoFragment(String queryString) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureAnnoFragment(queryString);
		}
	}

	private void gotoCultureDevelopeFragment() {
		if (iset != null) {
			((ICultureListFragment) iset)
					.gotoCultureDevelopeFragment("");
		}
	}

	private void gotoCultureHudongFragment(String tabname, String query_add) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureHudongFragment(tabname,
					query_add);
		}
	}

	private void gotoCulturePwallFragment(String queryString) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCulturePwallFragment(queryString);
		}
	}

	private void menuClick(int position) {
		if (menuList == null || menuList.size() == 0) {
			return;
		}
		if (position > menuList.size() - 1) {
			return;
		}
		TopicBean bean = (TopicBean) menuList.get(position);
		if (bean.icon == null) {
			return;
		}
		if ("module://cycle".equals(bean.icon)) {
			gotoCultureHudongFragment(act.getResources().getString(
					R.string.title_culture_hudong), null);
		} else if ("module://history".equals(bean.icon)) {
			gotoCultureDevelopeFragment();
		}
	}

	private ImageView topFriendImageView;
	private MyNormalTextView topFriendTextView;

	private ImageView topDevelopeImageView;
	private MyNormalTextView topDevelopeTextView;

	/**
	 * Only entries 0 and 1 are drawn, into the friend slot and the develope slot. Later entries
	 * stay in menuList but have no view. A null or empty list hides the whole top bar and returns
	 * before menuList is replaced, so the previous menu stays stored. With one entry the second
	 * slot is hidden, and click listeners are attached only to filled slots.
	 */
	private void setMenuData(List menuList) {
		if (menuList == null || menuList.size() == 0) {
			rootView.findViewById(R.id.company_culture_top).setVisibility(
					View.GONE);
			return;
		}
		this.menuList = menuList;
		rootView.findViewById(R.id.company_culture_top).setVisibility(
				View.VISIBLE);
		for (int i = 0; i < menuList.size(); i++) {
			TopicBean bean = (TopicBean) menuList.get(i);
			if (i == 0) {
				topFriendTextView.setText(bean.name);
				ImageHelper.displayImage(topFriendImageView, bean.url);
				topFriendLayout.setOnClickListener(this);
			}
			if (i == 1) {
				topDevelopeTextView.setText(bean.name);
				ImageHelper.displayImage(topDevelopeImageView, bean.url);
				topDevelopeLayout.setOnClickListener(this);
			}
		}
		if (menuList.size() == 1) {
			topDevelopeLayout.setVisibility(View.GONE);
		} else {
			topDevelopeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setTitleData(String title) {
		titleTv.setText(title);
	}

	/**
	 * bean.enterList feeds the top menu and bean.items feeds the list rows.
	 */
	protected void setData(ColumnListBean bean) {
		if (bean != null) {
			setTitleData(bean.title);
			setMenuData(bean.enterList);
			mCultureAdapter.setData(bean.items);
		}
	}

	@Override
	public void onLoadMore(XListView wlv) {
		// Load-more is disabled in onCreateView, so any load-more call is closed at once without a
		// fetch.
		mXListView.stopLoadMore(true);
	}

	@Override
	public void onRefresh(XListView wlv) {
		// Every refresh, whether pulled by the user or started by autoRefresh, reloads with
		// isFirst false, so loadTask closes the header when it finishes.
		loadTask(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelTask();
		// A cancelled AsyncTask skips onPostExecute. The loading indicator of an unfinished delete
		// therefore has to be hidden here, or it would stay on screen.
		if (deleteTask != null
				&& deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadPw.hideLoading();
		}
		cancelDeleteTask();
		Logger.error("mg", "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_culture_top_friend_layout:
			menuClick(0);
			break;
		case R.id.company_culture_top_develope_layout:
			menuClick(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Read mode captured at creation and at the last mode-triggered reload. onHiddenChanged
	 * compares it with the current preference.
	 */
	private boolean tempNightState;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// A changed read mode needs a full reload with isFirst true. Otherwise the list is
			// refreshed only when the repository reports the cached data stale. Example: the
			// fragment is hidden in day mode and shown in night mode, so tempNightState is false
			// and cur is true; loadTask(true) runs and the stored state becomes true.
			boolean cur = AppPrefs.isReadModel(act);
			if (tempNightState != cur) {
				loadTask(true);
				tempNightState = cur;
			} else if (mLoadManager.isCultureNew1Stale()) {
				mXListView.autoRefresh();
			}
		}
	}

	@Override
	public void changeNight() {
		// Only the content_layout background is switched. If that view is missing, nothing
		// changes.
		View v = rootView.findViewById(R.id.content_layout);
		if (v != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				v.setBackgroundColor(getResources().getColor(
						R.color.read_night_bg_black));
			} else {
				v.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	public void clickMoreAC(boolean isFirst, String queryString) {
		gotoCultureACFragment(isFirst, queryString);
	}

	public void clickMoreAct(String queryString) {
		gotoCultureActFragment(queryString);
	}

	public void clickMoreAnno(String queryString) {
		gotoCultureAnnoFragment(queryString);
	}

	public void clickMoreHudong(String tabname, String query_add) {
		gotoCultureHudongFragment(tabname, query_add);
	}

	public void clickMoreWall(String queryString) {
		gotoCulturePwallFragment(queryString);
	}

	/**
	 * Dispatches a section's "more" tap by type. Type 1 opens special information with tabname and
	 * queryString. Types 2 to 6 go to the hudong, wall, act, anno and AC screens in that order.
	 * Other types are ignored.
	 */
	@Override
	public void clickMore(boolean isFirst, int type, String tabname,
			String queryString) {
		switch (type) {
		case 1:
			ActivityNavigator
					.openSpecialInformation(act, tabname, queryString);
			break;
		case 2:
			clickMoreHudong(queryString, null);
			break;
		case 3:
			clickMoreWall(queryString);
			break;
		case 4:
			clickMoreAct(queryString);
			break;
		case 5:
			clickMoreAnno(queryString);
			break;
		case 6:
			clickMoreAC(isFirst, queryString);
			break;
		default:
			break;
		}
	}

	/**
	 * Types 1 and 5 call openNewReader at position with a third argument of 0 or 2. Type 4 opens
	 * the act detail for the DetailBean at that position. Each handled type first stores
	 * bean.items in AppState.cachedList; other types do nothing.
	 */
	@Override
	public void clickInforItem(NoticeBean bean, int position) {
		switch (bean.type) {
		case 1:
			AppState.cachedList = bean.items;
			ActivityNavigator.openNewReader(getActivity(), position,
					0, null);
			break;
		case 5:
			AppState.cachedList = bean.items;
			ActivityNavigator.openNewReader(getActivity(), position,
					2, null);
			break;
		case 4:
			AppState.cachedList = bean.items;
			DetailBean item = (DetailBean) bean.items.get(position);
			ActivityNavigator.openActDetail(getActivity(), item.id, target);
			break;
		default:
			break;
		}
	}

	@Override
	public void clickHuDongItem(ListItemBean bean, String queryString) {
		ActivityNavigator.openHudongDetail(act, bean, queryString, target,
				0);
	}

	/**
	 * Asks for confirmation first. The delete task starts only from the positive button, which
	 * also closes the dialog.
	 */
	@Override
	public void deleteHudong(final String tid) {
		new BaseDialog(act) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				loadDeleteTask(tid);
			}
		}.show("", getResources().getString(R.string.tip_delete_whether),
				"确定", "取消", true);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps its own copy of the rows and builds one of four row views for each NoticeBean.
	 */
	private class CultureAdapter extends BaseAdapter {
		final CultureListFragment fragment;

		public List itembeans;

		CultureAdapter(CultureListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return itembeans == null ? 0 : itembeans.size();
		}

		@Override
		public NoticeBean getItem(int pos) {
			// Has no null check. The list view asks only for positions below getCount, and
			// getCount is 0 while itembeans is null.
			return (NoticeBean) itembeans.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// The ordinal of the row's itemType is the view type, so it must lie in 0 to 3 to
			// match getViewTypeCount and the cases in getView.
			return getItem(position).itemType.ordinal();
		}

		@Override
		public int getViewTypeCount() {
			return 4;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the holder for this row's type is filled. The others stay null and are never
			// read.
			ListHolder holder1 = null, holder2 = null, holder3 = null, holder4 = null;
			final int type = getItemViewType(position);
			final NoticeBean tempBean = getItem(position);
			// New views are inflated per type and tagged with their holder. Recycled views are
			// handed back for the same view type, so their tag holds the matching item view.
			if (convertView == null) {
				switch (type) {
				case 0:
					convertView = fragment.mInflater.inflate(
							R.layout.culture_new_item_hudong, null);
					holder1 = new ListHolder(fragment);
					holder1.hudongV = (CultureHuDongItemView) convertView
							.findViewById(R.id.culture_hudong_main);
					convertView.setTag(holder1);
					break;
				case 1:
					convertView = fragment.mInflater.inflate(
							R.layout.culture_new_item_infor, null);
					holder2 = new ListHolder(fragment);
					holder2.inforV = (CultureInforItemView) convertView
							.findViewById(R.id.culture_infor_main);
					convertView.setTag(holder2);
					break;
				case 2:
					convertView = fragment.mInflater.inflate(
							R.layout.culture_new_item_photowall, null);
					holder3 = new ListHolder(fragment);
					holder3.pwV = (PhotoWallItemView) convertView
							.findViewById(R.id.culture_photowall_main);
					convertView.setTag(holder3);
					break;
				case 3:
					convertView = fragment.mInflater.inflate(
							R.layout.culture_new_item_employee_ac, null);
					holder4 = new ListHolder(fragment);
					holder4.acV = (CultureACItemView) convertView
							.findViewById(R.id.culture_ac_main);
					convertView.setTag(holder4);
					break;
				default:
					break;
				}
			} else {
				switch (type) {
				case 0:
					holder1 = (ListHolder) convertView.getTag();
					break;
				case 1:
					holder2 = (ListHolder) convertView.getTag();
					break;
				case 2:
					holder3 = (ListHolder) convertView.getTag();
					break;
				case 3:
					holder4 = (ListHolder) convertView.getTag();
					break;
				default:
					break;
				}
			}
			// Every bind sets both the callback and the bean, because a recycled view may have
			// shown another row.
			switch (type) {
			case 0:
				holder1.hudongV.setICultureInterface(fragment);
				holder1.hudongV.setData(tempBean);
				break;
			case 1:
				holder2.inforV.setICultureInterface(fragment);
				holder2.inforV.setData(tempBean);
				break;
			case 2:
				holder3.pwV.setICultureInterface(fragment);
				holder3.pwV.setData(tempBean);
				break;
			case 3:
				holder4.acV.setICultureInterface(fragment);
				holder4.acV.setData(tempBean);
				break;
			default:
				break;
			}
			return convertView;
		}

		public void changeNight() {
			notifyDataSetChanged();
		}

		/**
		 * Copies into a fresh ArrayList, so later changes to the caller's list don't alter the
		 * rows. A null list gives an empty list, and getCount returns 0.
		 */
		public void setData(List list) {
			itembeans = null;
			itembeans = new ArrayList();
			if (list != null) {
				itembeans.addAll(list);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Tag object for recycled rows. getView sets exactly one of the four view fields, chosen by
	 * the row type.
	 */
	class ListHolder {
		final CultureListFragment fragment;

		public CultureHuDongItemView hudongV;
		public CultureInforItemView inforV;
		public PhotoWallItemView pwV;
		public CultureACItemView acV;

		ListHolder(CultureListFragment fragment) {
			this.fragment = fragment;
		}
	}
}
