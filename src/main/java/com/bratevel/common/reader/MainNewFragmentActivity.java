/*
 * Main screen with four bottom tabs (info, magazine, shelf, user), each backed by a fragment that
 * is created on its first tap and then kept in main_content_layout, switched by hide and show.
 * selectRId holds the layout id of the current tab and drives result forwarding, back handling and
 * night-mode refresh, each of which reaches only that tab's fragment. The tab index 0 to 3 ties
 * the click listener, getShowFragment and bottomSelectIndex together. The activity also keeps a
 * red dot on the user tab from a stored message count, switches day and night colors from the read
 * mode preference, and on destroy restores brightness and reports session length.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.analytics.AnalyticsManager;
import com.bratevel.common.app.MyApplication;
import com.bratevel.common.data.LocationHelper;
import com.bratevel.common.data.UpdateChecker;
import com.bratevel.common.device.ApiRequestBuilder;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.reader.fragment.ifc.ISettingMainFragment;
import com.bratevel.common.reader.main.fragment.BaseMainFragment;
import com.bratevel.common.reader.main.fragment.BookLocalMainFragment;
import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.common.reader.main.fragment.MagazineMainFragment;
import com.bratevel.common.reader.main.fragment.SettingMainFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.BrightnessUtil;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.SessionReporter;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;
import com.bratevel.xlistview.view.ListViewTheme;
import com.umeng.analytics.MobclickAgent;

public class MainNewFragmentActivity extends FragmentActivity {

	private MyMaskImageView bottomBarIvInfo;
	private MyMaskImageView bottomBarIvMagzine;
	private MyMaskImageView bottomBarIvShelf;
	private MyMaskImageView bottomBarIvUser;
	private TextView bottomBarTvInfo;
	private TextView bottomBarTvMagzine;
	private TextView bottomBarTvShelf;
	private TextView bottomBarTvUser;
	private RelativeLayout bottomBarLayoutInfo;
	private RelativeLayout bottomBarLayoutMagzine;
	private RelativeLayout bottomBarLayoutShelf;
	private RelativeLayout bottomBarLayoutUser;
	/**
	 * Red dot on the user tab; shown by flushUserCircle and handlerUserCircle, hidden by
	 * cancelUserCircle.
	 */
	private View bottomCircleUser;
	/** 上次按返回键的时间 */
	private long exitTime;
	/**
	 * Set in onCreate; onDestroy reports the time since then in whole seconds.
	 */
	private long startTime;
	private View mainLayout;
	/**
	 * Read mode as last applied, compared by onHandlerResult against the stored preference to
	 * detect a change made on another screen.
	 */
	private boolean isReadStatue;
	private View contenLayout;
	private View bottomLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go only to the selected tab's fragment. The info fragment always exists because
		// initfragment creates it first, and the other tabs can only be selected after a tap has
		// created their fragment.
		switch (selectRId) {
		case R.id.main_bottombar_layout_info:
			inforFg.onActivityResult(requestCode, resultCode, data);
			// A set flag adds one to the new message count and shows the user-tab dot.
			if (AppState.isCancelled) {
				flushUserCircle();
			}
			break;
		case R.id.main_bottombar_layout_magzine:
			magFg.onActivityResult(requestCode, resultCode, data);
			break;
		case R.id.main_bottombar_layout_shelf:
			bookFg.onActivityResult(requestCode, resultCode, data);
			break;
		case R.id.main_bottombar_layout_user:
			setFg.onActivityResult(requestCode, resultCode, data);
			break;
		default:
			break;
		}
		// Runs after the result is passed on, so a read mode change made in the launched screen
		// recolors this activity and the current tab.
		onHandlerResult();
	}

	/**
	 * Layout id of the selected tab; -1 until initfragment selects the info tab. The four fragment
	 * fields stay null until their getters create them.
	 */
	int selectRId = -1;
	InformationMainFragment inforFg;
	MagazineMainFragment magFg;
	BookLocalMainFragment bookFg;
	SettingMainFragment setFg;
	/**
	 * Screen brightness read at start and restored in onDestroy.
	 */
	private int oldBrightness = 0;
	Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored; initfragment rebuilds the tabs from scratch.
		super.onCreate(null);
		ListViewTheme.setThemeColor(getApplicationContext(),
				CommonUtils.getThemeColor(getApplicationContext()));
		MyApplication.appInForeground = true;
		startTime = System.currentTimeMillis();
		oldBrightness = BrightnessUtil.getBrightness(this);// 获取当前亮度
		setContentView(R.layout.activity_main);
		act = this;
		// initview must run before initfragment, which calls bottomSelectIndex on the views that
		// initview looks up.
		initview();
		initfragment();
		checkVersion();
		handlerdDelayed();
	}

	private void handlerdDelayed() {
		// The Handler is made on the main thread here, so the task runs there 2000 ms later: it
		// refreshes the user-tab dot and uploads cached event logs with the basic request
		// parameters.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerUserCircle();
				AnalyticsManager.getInstance().uploadCachedFiles(
						CommonUtils.getEventLogPath(),
						new ApiRequestBuilder(getApplicationContext())
								.basicParams(getApplicationContext()));
			}
		}, 2000);
	}

	private void initfragment() {
		// The info fragment is added with no hide, since nothing else is shown yet.
		addFragment(getInformationMainFragment());
		selectRId = R.id.main_bottombar_layout_info;
		bottomSelectIndex(0);
	}

	private void initview() {
		mainLayout = findViewById(R.id.at_main_controll_layout);
		contenLayout = findViewById(R.id.main_content_layout);
		bottomLayout = findViewById(R.id.main_bottom_layout);
		bottomBarIvInfo = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_info);
		bottomBarIvMagzine = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_magzine);
		bottomBarIvShelf = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_shelf);
		bottomBarIvUser = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_user);
		bottomBarTvInfo = (TextView) findViewById(R.id.main_bottombar_tv_info);
		bottomBarTvMagzine = (TextView) findViewById(R.id.main_bottombar_tv_magzine);
		bottomBarTvShelf = (TextView) findViewById(R.id.main_bottombar_tv_shelf);
		bottomBarTvUser = (TextView) findViewById(R.id.main_bottombar_tv_user);
		bottomCircleUser = findViewById(R.id.main_bottombar_circle_tip_user);
		bottomBarLayoutInfo = (RelativeLayout) findViewById(R.id.main_bottombar_layout_info);
		bottomBarLayoutMagzine = (RelativeLayout) findViewById(R.id.main_bottombar_layout_magzine);
		bottomBarLayoutShelf = (RelativeLayout) findViewById(R.id.main_bottombar_layout_shelf);
		bottomBarLayoutUser = (RelativeLayout) findViewById(R.id.main_bottombar_layout_user);
		bottomBarLayoutInfo.setOnClickListener(bottomClickListener);
		bottomBarLayoutMagzine.setOnClickListener(bottomClickListener);
		bottomBarLayoutShelf.setOnClickListener(bottomClickListener);
		bottomBarLayoutUser.setOnClickListener(bottomClickListener);
		isReadStatue = AppPrefs.isReadModel(getApplicationContext());
		setChangeBgColor(isReadStatue);
		wyjView = findViewById(R.id.main_layout_weiyouju);
		wyjView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityNavigator.openWeiyouJu(act, "class", null);
			}
		});
	}

	private View wyjView;

	/**
	 * 
	 * 更换到对应的fragment
	 */
	private OnClickListener bottomClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			BaseMainFragment showFg = null;
			BaseMainFragment hideFg = null;
			int index = 0;
			// Tapping the selected tab again asks its fragment to return to its main page; the
			// info tab ignores the tap.
			if (v.getId() == selectRId) {
				// 点击当前按钮
				switch (v.getId()) {
				case R.id.main_bottombar_layout_info:
					break;

				case R.id.main_bottombar_layout_magzine:
					magFg.showMainFragment();
					break;

				case R.id.main_bottombar_layout_shelf:
					bookFg.showMainFragment();
					break;

				case R.id.main_bottombar_layout_user:
					setFg.showMainFragment();
					break;

				default:
					break;
				}
			} else {
				// hideFg is the fragment of the tab being left.
				switch (selectRId) {
				case R.id.main_bottombar_layout_info:
					hideFg = inforFg;
					break;

				case R.id.main_bottombar_layout_magzine:
					hideFg = magFg;
					break;

				case R.id.main_bottombar_layout_shelf:
					hideFg = bookFg;
					break;

				case R.id.main_bottombar_layout_user:
					hideFg = setFg;
					break;

				default:
					break;
				}

				// showFg stays null if the target tab's fragment was never created. The index must
				// follow getShowFragment and bottomSelectIndex: 0 info, 1 magazine, 2 shelf, 3
				// user.
				switch (v.getId()) {
				case R.id.main_bottombar_layout_info:
					showFg = inforFg;
					break;

				case R.id.main_bottombar_layout_magzine:
					showFg = magFg;
					index = 1;
					break;

				case R.id.main_bottombar_layout_shelf:
					index = 2;
					showFg = bookFg;
					break;

				case R.id.main_bottombar_layout_user:
					index = 3;
					showFg = setFg;
					break;

				default:
					break;
				}

				// selectRId changes before the fragment is built, so the magazine callback already
				// reports its tab as selected when the new fragment asks.
				selectRId = v.getId();
				cancelUserCircle(selectRId);

				// Example: a first tap on magazine while info is shown gives hideFg inforFg,
				// showFg null and index 1, so getShowFragment(1) creates magFg and adds it while
				// info is hidden; a later tap on info finds inforFg set and only shows and hides.
				if (showFg == null) {
					// 还没有创建对应的Fragment
					handlerAddOrHideFragment(getShowFragment(index), hideFg);
				} else {
					handlerShowOrHideFragment(showFg, hideFg);
				}

				bottomSelectIndex(index);
			}
		}
	};

	final void bottomSelectIndex(int index) {
		// Every tab is first reset to its plain icon and normal text color, then only the chosen
		// index gets the full icon and the theme color; an index outside 0 to 3 leaves all four
		// plain.
		bottomBarIvInfo.setMaskedImageResource(R.drawable.ic_info_white, false);
		bottomBarIvMagzine.setMaskedImageResource(R.drawable.ic_magzine_white,
				false);
		bottomBarIvShelf.setMaskedImageResource(R.drawable.ic_shelf_white,
				false);
		bottomBarIvUser.setMaskedImageResource(R.drawable.ic_user_white, false);

		bottomBarTvInfo.setTextColor(getResources().getColor(
				R.color.bottom_bar_tv_normal_color));
		bottomBarTvMagzine.setTextColor(getResources().getColor(
				R.color.bottom_bar_tv_normal_color));
		bottomBarTvShelf.setTextColor(getResources().getColor(
				R.color.bottom_bar_tv_normal_color));
		bottomBarTvUser.setTextColor(getResources().getColor(
				R.color.bottom_bar_tv_normal_color));

		switch (index) {
		case 0:
			bottomBarIvInfo.setMaskedImageResource(R.drawable.ic_info_full,
					true);
			bottomBarTvInfo.setTextColor(CommonUtils
					.getThemeColor(MainNewFragmentActivity.this));

			break;

		case 1:
			bottomBarIvMagzine.setMaskedImageResource(
					R.drawable.ic_magzine_full, true);
			bottomBarTvMagzine.setTextColor(CommonUtils
					.getThemeColor(MainNewFragmentActivity.this));

			break;

		case 2:
			bottomBarIvShelf.setMaskedImageResource(R.drawable.ic_shelf_full,
					true);
			bottomBarTvShelf.setTextColor(CommonUtils
					.getThemeColor(MainNewFragmentActivity.this));

			break;

		case 3:
			bottomBarIvUser.setMaskedImageResource(R.drawable.ic_user_full,
					true);
			bottomBarTvUser.setTextColor(CommonUtils
					.getThemeColor(MainNewFragmentActivity.this));

			break;

		default:
			break;
		}
	}

	/**
	 * 还没有创建对应的Fragment；创建Fragment并显示
	 * 
	 * @param showFg
	 */
	private void addFragment(Fragment showFg) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.main_content_layout, showFg);
		transaction.commit();
	}

	/**
	 * 切换对应的fragment
	 * 
	 * @param showFg
	 * @param hideFg
	 */
	public void handlerShowOrHideFragment(Fragment showFg, Fragment hideFg) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.hide(hideFg);
		transaction.show(showFg);
		transaction.commit();
	}

	/**
	 * Returns the fragment for a tab index through the lazy getters, creating it if needed; an
	 * index outside 0 to 3 returns null.
	 */
	final Fragment getShowFragment(int index) {
		BaseMainFragment fg = null;
		switch (index) {
		case 0:
			fg = getInformationMainFragment();
			break;
		case 1:
			fg = getMagazineMainFragment();
			break;
		case 2:
			fg = getBookLocalMainFragment();
			break;
		case 3:
			fg = getSettingMainFragment();
			break;
		}
		return fg;
	}

	/**
	 * 取消push提示
	 * 
	 * @param clickRId
	 */
	final void cancelUserCircle(int clickRId) {
		// Hides the dot whenever a tab other than user is chosen, but only once the settings
		// fragment exists, so the dot stays until the user tab has been opened at least once.
		if (setFg != null) {
			if (clickRId != R.id.main_bottombar_layout_user) {
				bottomCircleUser.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 弹出提示，检查更新
	 */
	private void checkVersion() {
		UpdateChecker.getInstance().check(this);
	}

	/**
	 * 当前页面能否处理返回
	 * 
	 * @return
	 */

	private boolean isCanGo() {
		// True when the selected tab's fragment reports it can go back itself; the info tab never
		// does, so back on it always goes to exitApp.
		switch (selectRId) {
		case R.id.main_bottombar_layout_info:
			break;

		case R.id.main_bottombar_layout_magzine:
			if (magFg.canBackFragment()) {
				return true;
			}
			break;

		case R.id.main_bottombar_layout_shelf:
			if (bookFg.canBackFragment()) {
				return true;
			}
			break;

		case R.id.main_bottombar_layout_user:
			if (setFg.canBackFragment()) {
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * 弹出退出程序提示
	 */
	public void exitApp() {
		// Two back presses within 2000 ms exit. exitTime starts at 0, so the first press always
		// shows the toast; a press at t followed by one at t+1500 finishes, while one at t+2500
		// shows the toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			CommonUtils.showToastMessage(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			// The foreground flag is cleared before finishing.
			MyApplication.appInForeground = false;
			finish();
		}
	}

	/**
	 * 切换Fragment，隐藏显示
	 * 
	 * @param showFg
	 * @param hideFg
	 */
	public void handlerAddOrHideFragment(Fragment showFg, Fragment hideFg) {

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Used when the target fragment is new: it is added, and the old one is hidden rather than
		// removed, so its state is kept for later show calls.
		transaction.hide(hideFg);
		transaction.add(R.id.main_content_layout, showFg);
		transaction.commit();

	}

	private BookLocalMainFragment getBookLocalMainFragment() {
		// Created once and reused; a non-null field also marks the tab as visited for the click
		// listener.
		if (bookFg == null) {
			bookFg = new BookLocalMainFragment();
		}
		return bookFg;
	}

	private InformationMainFragment getInformationMainFragment() {
		if (inforFg == null) {
			inforFg = new InformationMainFragment();
		}
		return inforFg;
	}

	private MagazineMainFragment getMagazineMainFragment() {
		if (magFg == null) {
			magFg = new MagazineMainFragment();
			// The callback reads selectRId each time it is called, so the magazine fragment can
			// ask whether its tab is currently selected.
			magFg.setIMagazinCurrFragment(new MagazineMainFragment.IMagazinCurrFragment() {
				@Override
				public boolean isSelectMagazinId() {
					return selectRId == R.id.main_bottombar_layout_magzine;
				}
			});
		}
		return magFg;
	}

	private void onHandlerResult() {
		boolean newStatue = AppPrefs.isReadModel(getApplicationContext());
		// Work is done only on a change: the activity backgrounds are repainted and only the
		// selected tab's fragment is told.
		if (isReadStatue != newStatue) {
			isReadStatue = newStatue;
			setChangeBgColor(isReadStatue);
			switch (selectRId) {
			case R.id.main_bottombar_layout_info:
				inforFg.handlerChangeNight(isReadStatue);
				break;
			case R.id.main_bottombar_layout_magzine:
				magFg.handlerChangeNight(isReadStatue);
				break;
			case R.id.main_bottombar_layout_shelf:
				bookFg.handlerChangeNight(isReadStatue);
				break;
			case R.id.main_bottombar_layout_user:
				setFg.handlerChangeNight(isReadStatue);
				break;
			default:
				break;
			}
		}
	}

	final void setChangeBgColor(boolean isRead) {
		// Read mode paints the main layout and bottom bar black and the content night black; day
		// mode uses white and bottom_day_bg for the bar.
		if (isRead) {
			mainLayout.setBackgroundColor(getResources()
					.getColor(R.color.black));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));

			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.black));

		} else {
			mainLayout.setBackgroundColor(getResources()
					.getColor(R.color.white));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			bottomLayout.setBackgroundColor(getResources().getColor(
					R.color.bottom_day_bg));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BrightnessUtil.restoreBrightness(this, oldBrightness);// 销毁恢复亮度
		// The shared managers and location updates are stopped only when no company id is stored.
		if (AppPrefs.getCompanyId(this) == null) {
			CleanupManager.getInstance().release();
			UpdateChecker.getInstance().release();
			LocationHelper.getInstance(this).stop();
		}
		// Elapsed time in whole seconds by integer division; for example, 125400 ms is reported as
		// 125.
		SessionReporter.reportSessionDuration(this,
				(System.currentTimeMillis() - startTime) / 1000);
	}

	// 新消息计数加一并显示红点
	public void flushUserCircle() {
		// The stored count goes up by one (2 becomes 3). isCancelled is reset so that a later
		// result adds one only if the flag is set again.
		int newUserCount = AppPrefs.getNewMessageCount(getApplicationContext())+1;
		AppPrefs.setNewMessageCount(getApplicationContext(), newUserCount);
		bottomCircleUser.setVisibility(View.VISIBLE);
		AppState.isCancelled = false;
	}
	// 按新消息计数控制红点
	public void handlerUserCircle(){
		int newCount=AppPrefs.getNewMessageCount(getApplicationContext());
		// A positive stored count shows the dot and is written back unchanged; zero or less hides
		// it.
		if(newCount>0){
			bottomCircleUser.setVisibility(newCount>0?View.VISIBLE:View.GONE);
			AppPrefs.setNewMessageCount(getApplicationContext(), newCount);
		}else{
			bottomCircleUser.setVisibility(View.GONE);
		}
	}

	private SettingMainFragment getSettingMainFragment() {
		if (setFg == null) {
			setFg = new SettingMainFragment();
			// The back and night callbacks do nothing here; the settings fragment instead drives
			// background colors, the magazine tab label and the user-tab dot through this
			// activity.
			setFg.setIBaseNewFragmnet(new ISettingMainFragment() {
				@Override
				public void onClickBack() {
				}

				@Override
				public void onChangeNight() {
				}

				@Override
				public void changeBgColor(boolean isRead) {
					setChangeBgColor(isRead);
				}

				@Override
				public void refreshMainBottomTvMagzine() {
					refreshBottomTvMagzine();
				}

				@Override
				public void handlerCancleCricle() {
					handlerUserCircle();
				}
			});
		}
		return setFg;
	}

	final void refreshBottomTvMagzine() {
		// The magazine tab label switches between two fixed texts depending on whether company
		// info is stored.
		if (AppPrefs.getCompanyInfo(MainNewFragmentActivity.this) != null) {
			bottomBarTvMagzine.setText("企阅馆");
		} else {
			bottomBarTvMagzine.setText("杂志");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, and the app exits only when the selected tab cannot go back
		// itself; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCanGo()) {
				exitApp();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session tracking calls for the analytics library, paired with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
