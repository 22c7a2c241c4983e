/*
 * Builds the culture menu screen: it wires the menu list and photo wall to this fragment as click
 * listener, loads a SearchBean through DataRepository and fills the title, photo wall and menu
 * from it. Loading runs as two chained AsyncTask passes, first with isByLocal true and then false,
 * and only one task is held at a time because each start cancels the previous one. Clicks from the
 * child views are matched by module string and passed to the host through iset cast to
 * ICultureListFragment. Showing the fragment again reloads when the night-mode preference changed
 * or the repository reports stale data.
 */
package com.bratevel.common.company.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.SearchBean;
import com.bratevel.common.bean.TopicBean;
import com.bratevel.common.company.view.CultureMenuLinearlayout;
import com.bratevel.common.company.view.CultureMenuLinearlayout.IMenuClickListener;
import com.bratevel.common.company.view.CultureMenuPhotoWallView;
import com.bratevel.common.company.view.CultureMenuPhotoWallView.IMenuPhotoListener;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.TipDialog;
import com.bratevel.common.log.Logger;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureListFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

/**
 * 企业文化 菜单界面
 */
public class CultureMenuFragment extends BaseNewFragment implements
		View.OnClickListener, IMenuClickListener, IMenuPhotoListener, XListViewListener {
	private View rootView;

	private CultureMenuPhotoWallView photoLayout;
	private CultureMenuLinearlayout menuLayout;
	private TextView titleTv;
	/**
	 * 支持的模块
	 */
	private String[] supportModuleArray = { "module://cycle",
			"module://history", "module://action", "module://ann",
			"module://identify" };

	DataRepository mLoadManager;
	private AsyncTask loadTask;
	LoadingDialog loadPw;
	private SearchBean menuBean;
	/**
	 * Night-mode flag recorded when the view is created; onHiddenChanged compares the current
	 * preference to it to decide whether to reload.
	 */
	private boolean tempNightState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_main_menu, null);
		setTopbarTitle("", rootView);

		titleTv = (TextView) rootView
				.findViewById(R.id.common_second_topbar_tv_title);

		menuLayout = (CultureMenuLinearlayout) rootView
				.findViewById(R.id.company_culture_menu_linearlayout);
		menuLayout.setMenuClick(this);

		photoLayout = (CultureMenuPhotoWallView) rootView
				.findViewById(R.id.company_culture_menu_photo_linearlayout);
		photoLayout.setPhotoListener(this);

		// 企业文化首页不用返回键
		ImageView back = (ImageView) rootView
				.findViewById(R.id.common_second_topbar_iv_back);
		back.setVisibility(View.GONE);

		mLoadManager = DataRepository.getInstance(act);
		tempNightState = AppPrefs.isReadModel(act);
		loadPw = new LoadingDialog(act);
		// Only the first pass is started here; its onPostExecute chains the second pass.
		loadTask(true);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Precondition: mLoadManager and loadPw are set in onCreateView before the first call. The
	 * true pass fills the screen and always starts the false pass; the false pass hides the
	 * loading dialog and decides whether its result may be shown.
	 */
	final void loadTask(final boolean isByLocal) {
		cancelTask();
		loadTask = new AsyncTask<Void, Void, SearchBean>() {
			@Override
			protected SearchBean doInBackground(Void... params) {
				return mLoadManager.loadCultureNew1(isByLocal);
			}

			@Override
			protected void onPostExecute(SearchBean result) {
				super.onPostExecute(result);
				// A task replaced through cancelTask or stopped in onDestroyView skips all UI
				// work, so a stale result never overwrites newer data or touches destroyed views.
				if (!isCancelled()) {
					if (!isByLocal) {
						loadPw.hideLoading();
						// Status 0 is treated as an error: result.error is shown as a toast and
						// the data is not applied. For other statuses TipDialog may handle the
						// status itself, and setData runs only when showTip returns false; a null
						// result reaches setData, which ignores it.
						if (result != null && result.status == 0) {
							CommonUtils.showToastMessage(act, result.error);
						} else if (result == null
								|| !new TipDialog(act).showTip(result.error,
										result.status)) {
							setData(result);
						}
					} else {
						setData(result);
						// The spinner appears only when the first pass gave nothing with a title,
						// so cached content stays visible without a blocking dialog; the second
						// pass hides it again.
						if (result == null || TextUtils.isEmpty(result.title)) {
							loadPw.showLoading();
						}
						// Starting the next pass cancels this finished task through cancelTask and
						// replaces the loadTask field.
						loadTask(false);
					}
				}
			}
		};
		loadTask.execute(new Void[0]);
	}

	/**
	 * 取消任务
	 */
	private void cancelTask() {
		// cancel(true) may interrupt a running doInBackground; clearing the field lets the next
		// loadTask start fresh.
		if (loadTask != null)
			loadTask.cancel(true);
		loadTask = null;
	}

	/**
	 * 设置 标题
	 */
	private void setTitleData(String title) {
		titleTv.setText(title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 时间轴
	 */
	private void gotoCultureDevelopeFragment(String menuId) {
		// Navigation is delegated to the host held in iset; nothing happens when it is null, and a
		// host not implementing ICultureListFragment makes the cast throw ClassCastException.
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureDevelopeFragment(menuId);
		}
	}

	/**
	 * 互动 cycle
	 */
	private void gotoCultureHudongFragment(String menuId, String filterMenuId) {

		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureHudongFragment(menuId,
					null
			);
		}
	}

	/**
	 * 通告 ac
	 */
	private void gotoCultureACFragment(boolean isDefault, String menuId) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureACFragment(isDefault,
					menuId);
		}
	}

	/**
	 * 公告 ann
	 */
	private void gotoCultureAnnoFragment(String menuId) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureAnnoFragment(menuId);
		}
	}

	/**
	 * 活动 act
	 */
	private void gotoCultureActFragment(String menuId) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCultureActFragment(menuId);
		}
	}

	/**
	 * 图片墙 menuId
	 */
	private void gotoCulturePwallFragment(String menuId) {
		if (iset != null) {
			((ICultureListFragment) iset).gotoCulturePwallFragment(menuId);
		}
	}

	@Override
	public void clickPhoto() {
		// The localized photo-wall title string is passed as the menu id.
		gotoCulturePwallFragment(getResources().getString(
				R.string.title_culture_pwall));
	}

	@Override
	public void clickItem(TopicBean bean) {
		// bean.icon carries the module URI and bean.name serves as the menu id; empty or unmatched
		// URIs do nothing, and identify opens the name card with a null uid.
		String url = bean.icon;
		if (!TextUtils.isEmpty(url)) {
			if ("module://cycle".equals(url)) {
				gotoCultureHudongFragment(bean.name, null);
			} else if ("module://history".equals(url)) {
				gotoCultureDevelopeFragment(bean.name);
			} else if ("module://filetranslate".equals(url)) {
			} else if ("module://action".equals(url)) {
				gotoCultureActFragment(bean.name);
			} else if ("module://ann".equals(url)) {
				gotoCultureAnnoFragment(bean.name);
			} else if ("module://contacts".equals(url)) {
			} else if ("module://identify".equals(url)) {
				ActivityNavigator.openNameCard(act, null);
			}
		}
	}

	public void clickMoreHudong(String name) {
		gotoCultureHudongFragment(name, null);
	}

	public void clickMoreWall(String wallMenuId) {
		gotoCulturePwallFragment(wallMenuId);
	}

	public void clickMoreAct(String wallMenuId) {
		gotoCultureActFragment(wallMenuId);
	}

	public void clickMoreAnno(String wallMenuId) {
		gotoCultureAnnoFragment(wallMenuId);
	}

	public void clickMoreAC(boolean isDefault, String menuId) {
		gotoCultureACFragment(isDefault, menuId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * 设置界面数据
	 */
	protected void setData(SearchBean menuBean) {
		// Null input is ignored, so content already on screen stays; the bean is kept in menuBean.
		if (menuBean != null) {
			this.menuBean = menuBean;
			setTitleData(menuBean.title);
			photoLayout.setData(menuBean);
			menuLayout.setData(menuBean, supportModuleArray);
		}
	}

	@Override
	public void onRefresh(XListView listView) {
		// Pull-to-refresh skips the first pass and goes straight to the isByLocal false load.
		loadTask(false);
	}

	@Override
	public void onLoadMore(XListView listView) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A night-mode change restarts from the first pass so the screen is refilled, and the new
		// mode is recorded; otherwise a reload happens only if the repository reports stale data.
		if (!hidden) {
			boolean night = AppPrefs.isReadModel(act);
			if (tempNightState != night) {
				loadTask(true);
				tempNightState = night;
			}else{
				if(mLoadManager.isCultureNew1Stale()){
					loadTask(true);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling before the views go away keeps onPostExecute from reaching them, and the
		// loading dialog is dismissed with the view.
		cancelTask();
		loadPw.hideLoading();
		super.onDestroyView();
		Logger.error("mg", "onDestroyView");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void changeNight() {
		// Only content_layout is recolored, from the current preference; if the layout lacks that
		// id nothing changes.
		View view = rootView.findViewById(R.id.content_layout);
		if (view != null) {
			if (AppPrefs.isReadModel(getActivity())) {
				view.setBackgroundColor(getResources().getColor(
						R.color.read_night_bg_black));
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
		}
	}
}
