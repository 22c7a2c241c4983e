/*
 * Runs the company edition's main screen: a bottom bar of five tabs, each swapping in its own
 * lazily created fragment inside main_content_layout. selectRId holds the layout id of the current
 * tab and drives tab switching, the back key, activity-result routing and night-mode updates. A
 * tab's fragment is added the first time the tab is opened and only shown or hidden after that. A
 * red dot on the user tab tracks a stored new-message count. onCreate must call initview before
 * initfragment, because highlighting the first tab touches the bottom-bar views.
 */
package com.bratevel.common.reader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratevel.analytics.AnalyticsManager;
import com.bratevel.common.app.MyApplication;
import com.bratevel.common.data.LocationHelper;
import com.bratevel.common.data.UpdateChecker;
import com.bratevel.common.download.CleanupManager;
import com.bratevel.common.reader.fragment.ifc.ISettingMainFragment;
import com.bratevel.common.reader.main.fragment.BaseMainFragment;
import com.bratevel.common.reader.main.fragment.BookLocalMainFragment;
import com.bratevel.common.reader.main.fragment.CompanyAnnoMainFragment;
import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.common.reader.main.fragment.MagazineMainFragment;
import com.bratevel.common.reader.main.fragment.SettingMainFragment;
import com.bratevel.common.device.ApiRequestBuilder;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.BrightnessUtil;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.SessionReporter;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;
import com.bratevel.xlistview.view.ListViewTheme;
import com.umeng.analytics.MobclickAgent;

/**
 * 企业版主界面，底部五个标签切换对应的fragment
 */
public class MainNewFragmentActivity_company extends FragmentActivity {
    /**
     * Tab indexes used by getShowFragment and bottomSelectIndex; the magazine tab is 0, which is
     * also the default newIndex in the click handler.
     */
    private static final int INDEX_MAGZINE = 0;
    private static final int INDEX_ANNOUNCE = 1;
    private static final int INDEX_INFO = 2;
    private static final int INDEX_SHELF = 3;
    private static final int INDEX_CENTER = 4;

    // mainFragment
    MagazineMainFragment magFg;
    InformationMainFragment inforFg;
    CompanyAnnoMainFragment annoFg;
    BookLocalMainFragment bookFg;
    SettingMainFragment setFg;

    /**
     * Layout id of the selected tab's bottom-bar layout; -1 means no tab yet and is replaced by
     * the magazine id in initfragment.
     */
    int selectRId = -1;

    private View mainLayout, contenLayout, bottomLayout;

    /**
     * Company id read in onCreate; onDestroy compares it with the stored id to decide whether to
     * release shared helpers.
     */
    private String currentCid;
    private MyNormalTextView bottomBarTvInfo, bottomBarTvMagzine,
            bottomBarTvUser, bottomBarTvAnnoce, bottomBarTvShelf;
    private MyMaskImageView bottomBarIvInfo, bottomBarIvMagzine, bottomBarIvUser,
            bottomBarIvAnnoce, bottomBarIvShelf;
    private RelativeLayout bottomBarLayoutInfo, bottomBarLayoutMagzine,
            bottomBarLayoutUser;
    private RelativeLayout bottomBarLayoutAnnoce, bottomBarLayoutShelf;

    /**
     * Creation time in milliseconds, used in onDestroy to work out session length.
     */
    private long startTime;



    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime;

    private View bottomCircleUser;

    /**
     * Screen brightness recorded before anything changes it, put back in onDestroy.
     */
    private int oldBrightness = 0;
    // 夜间模式
    private boolean isReadStatue;

    /**
     * Must run after setContentView, since every view here is looked up in activity_main_company
     * and the background colours are applied at the end.
     */
    private void initview() {
        mainLayout = findViewById(R.id.at_main_controll_layout);
        contenLayout = findViewById(R.id.main_content_layout);
        bottomLayout = findViewById(R.id.main_bottom_layout);

        bottomBarIvInfo = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_info);
        bottomBarIvAnnoce = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_announce);
        bottomBarIvMagzine = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_magzine);
        bottomBarIvShelf = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_shelf);
        bottomBarIvUser = (MyMaskImageView) findViewById(R.id.main_bottombar_iv_user);

        bottomBarTvInfo = (MyNormalTextView) findViewById(R.id.main_bottombar_tv_info);
        bottomBarTvAnnoce = (MyNormalTextView) findViewById(R.id.main_bottombar_tv_announce);
        // The announcement tab's title comes from preferences instead of the layout.
        bottomBarTvAnnoce.setText(AppPrefs.getMenuTabTitle(this));
        bottomBarTvMagzine = (MyNormalTextView) findViewById(R.id.main_bottombar_tv_magzine);
        bottomBarTvShelf = (MyNormalTextView) findViewById(R.id.main_bottombar_tv_shelf);
        bottomBarTvUser = (MyNormalTextView) findViewById(R.id.main_bottombar_tv_user);

        bottomCircleUser = findViewById(R.id.main_bottombar_circle_tip_user);

        bottomBarLayoutInfo = (RelativeLayout) findViewById(R.id.main_bottombar_layout_info);
        bottomBarLayoutMagzine = (RelativeLayout) findViewById(R.id.main_bottombar_layout_magzine);
        bottomBarLayoutAnnoce = (RelativeLayout) findViewById(R.id.main_bottombar_layout_announcement);
        bottomBarLayoutShelf = (RelativeLayout) findViewById(R.id.main_bottombar_layout_shelf);
        bottomBarLayoutUser = (RelativeLayout) findViewById(R.id.main_bottombar_layout_user);

        bottomBarLayoutInfo.setOnClickListener(tabClickListener);
        bottomBarLayoutMagzine.setOnClickListener(tabClickListener);
        bottomBarLayoutShelf.setOnClickListener(tabClickListener);
        bottomBarLayoutUser.setOnClickListener(tabClickListener);
        bottomBarLayoutAnnoce.setOnClickListener(tabClickListener);
        // Caches the night-mode flag so onHandlerResult can later tell whether it changed while
        // another screen was open.
        isReadStatue = AppPrefs.isReadModel(getApplicationContext());
        setChangeBgColor(isReadStatue);

    }

    /**
     * 初始化view上的第一个fragment
     */
    private void initfragment() {
        // The magazine tab is the starting tab, so only its fragment exists at launch; the other
        // four are created on first selection.
        magFg = getMagazineMainFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_content_layout, magFg);
        transaction.commit();
        // Set before bottomSelectIndex so the magazine callback and later clicks see the magazine
        // tab as current.
        selectRId = R.id.main_bottombar_layout_magzine;
        bottomSelectIndex(INDEX_MAGZINE);
    }

    /**
     * Tapping the current tab asks its fragment to return to its main view; tapping another tab
     * hides the old fragment and shows or adds the new one. Example: first tap on the shelf from
     * magazine gives preFragmnet = magFg, newFragmnet = null, newIndex = 3, so getShowFragment(3)
     * creates the shelf fragment, the transaction hides magFg and adds it, and the shelf tab is
     * highlighted.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseMainFragment newFragmnet = null;
            BaseMainFragment preFragmnet = null;
            int newIndex = 0;
            // A repeated tap on the info tab does nothing.
            if (v.getId() == selectRId) {// 底部同一个按钮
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
                    case R.id.main_bottombar_layout_announcement:
                        annoFg.showMainFragment();
                        break;
                    default:
                        break;
                }
            } else {
                // Picks the fragment to hide from the tab selected before this click.
                switch (selectRId) {
                    case R.id.main_bottombar_layout_info:
                        preFragmnet = inforFg;
                        break;
                    case R.id.main_bottombar_layout_magzine:
                        preFragmnet = magFg;
                        break;
                    case R.id.main_bottombar_layout_shelf:
                        preFragmnet = bookFg;
                        break;
                    case R.id.main_bottombar_layout_user:
                        preFragmnet = setFg;
                        break;
                    case R.id.main_bottombar_layout_announcement:
                        preFragmnet = annoFg;
                        break;

                    default:
                        break;
                }
                // newFragmnet is still null here when the chosen tab's fragment has not been
                // created yet; magazine keeps newIndex at 0.
                switch (v.getId()) {
                    case R.id.main_bottombar_layout_info:
                        newFragmnet = inforFg;
                        newIndex = INDEX_INFO;
                        break;
                    case R.id.main_bottombar_layout_magzine:
                        newFragmnet = magFg;
                        break;
                    case R.id.main_bottombar_layout_shelf:
                        newFragmnet = bookFg;
                        newIndex = INDEX_SHELF;
                        break;
                    case R.id.main_bottombar_layout_user:
                        newFragmnet = setFg;
                        newIndex = INDEX_CENTER;
                        break;
                    case R.id.main_bottombar_layout_announcement:
                        newFragmnet = annoFg;
                        newIndex = INDEX_ANNOUNCE;
                        break;

                    default:
                        break;
                }
                // Updated before cancelUserCircle so the dot check uses the new tab.
                selectRId = v.getId();
                cancelUserCircle(selectRId);
                // A null fragment means first visit, so it is created and added; otherwise it is
                // already in the container and only shown.
                if (newFragmnet == null) {
                    handlerAddOrHideFragment(getShowFragment(newIndex), preFragmnet);
                } else {
                    handlerShowOrHideFragment(newFragmnet, preFragmnet);
                }
                // Runs on every switch so exactly one tab icon and label are highlighted.
                bottomSelectIndex(newIndex);
            }
        }
    };

    /**
     * Lazy getter; the callback reads selectRId when called, so the fragment learns whether the
     * magazine tab is selected at that moment.
     */
    private MagazineMainFragment getMagazineMainFragment() {
        if (magFg == null) {
            magFg = new MagazineMainFragment();
            magFg.setIMagazinCurrFragment(new MagazineMainFragment.IMagazinCurrFragment() {
                @Override
                public boolean isSelectMagazinId() {
                    return selectRId == R.id.main_bottombar_layout_magzine;
                }
            });
        }
        return magFg;
    }
    private InformationMainFragment getInformationMainFragment() {
        if (inforFg == null) {
            inforFg = new InformationMainFragment();
        }
        return inforFg;
    }
    private CompanyAnnoMainFragment getCompanyAnnoMainFragment() {
        if (annoFg == null) {
            annoFg = new CompanyAnnoMainFragment();
        }
        return annoFg;
    }
    private BookLocalMainFragment getBookLocalMainFragment() {
        if (bookFg == null) {
            bookFg = new BookLocalMainFragment();
        }
        return bookFg;
    }
    /**
     * Lazy getter that also wires the settings fragment back to this activity: its dot request
     * calls handlerUserCircle and its colour request calls setChangeBgColor, while the other three
     * callbacks do nothing.
     */
    private SettingMainFragment getSettingMainFragment() {
        if (setFg == null) {
            setFg = new SettingMainFragment();
            setFg.setIBaseNewFragmnet(new ISettingMainFragment() {

                @Override
                public void onChangeNight() {
                }

                @Override
                public void onClickBack() {

                }

                @Override
                public void refreshMainBottomTvMagzine() {

                }

                @Override
                public void handlerCancleCricle() {
                    handlerUserCircle();
                }

                @Override
                public void changeBgColor(boolean isNight) {
                    setChangeBgColor(isNight);
                }
            });
        }
        return setFg;
    }

    /**
     * Maps a tab index to its fragment, creating it on first request; an unknown index returns
     * null.
     */
    final Fragment getShowFragment(int index) {
        BaseMainFragment result = null;
        switch (index) {
            case INDEX_MAGZINE:
                result = getMagazineMainFragment();
                break;
            case INDEX_INFO:
                result = getInformationMainFragment();
                break;
            case INDEX_SHELF:
                result = getBookLocalMainFragment();
                break;
            case INDEX_CENTER:
                result = getSettingMainFragment();
                break;
            case INDEX_ANNOUNCE:
                result = getCompanyAnnoMainFragment();
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * Resets all five icons to the white image and all labels to the normal colour first, so a
     * previously highlighted tab is cleared.
     */
    final void bottomSelectIndex(int index) {
        bottomBarIvInfo.setMaskedImageResource(R.drawable.ic_info_white,
                false);
        bottomBarIvMagzine.setMaskedImageResource(
                R.drawable.ic_magzine_white, false);
        bottomBarIvShelf.setMaskedImageResource(R.drawable.ic_shelf_white,
                false);
        bottomBarIvUser.setMaskedImageResource(R.drawable.ic_user_white,
                false);
        bottomBarIvAnnoce.setMaskedImageResource(R.drawable.ic_culture_white, false);

        bottomBarTvInfo.setTextColor(getResources().getColor(
                R.color.bottom_bar_tv_normal_color));
        bottomBarTvMagzine.setTextColor(getResources().getColor(
                R.color.bottom_bar_tv_normal_color));
        bottomBarTvShelf.setTextColor(getResources().getColor(
                R.color.bottom_bar_tv_normal_color));
        bottomBarTvUser.setTextColor(getResources().getColor(
                R.color.bottom_bar_tv_normal_color));
        bottomBarTvAnnoce.setTextColor(getResources().getColor(
                R.color.bottom_bar_tv_normal_color));
        // The selected tab gets the full icon and the theme colour; an unknown index leaves every
        // tab unhighlighted.
        switch (index) {
            case INDEX_MAGZINE:
                bottomBarIvMagzine.setMaskedImageResource(
                        R.drawable.ic_magzine_full, true);
                bottomBarTvMagzine.setTextColor(CommonUtils
                        .getThemeColor(MainNewFragmentActivity_company.this));
                break;
            case INDEX_INFO:
                bottomBarIvInfo.setMaskedImageResource(R.drawable.ic_info_full,
                        true);
                bottomBarTvInfo.setTextColor(CommonUtils
                        .getThemeColor(MainNewFragmentActivity_company.this));
                break;
            case INDEX_SHELF:
                bottomBarIvShelf.setMaskedImageResource(
                        R.drawable.ic_shelf_full, true);
                bottomBarTvShelf.setTextColor(CommonUtils
                        .getThemeColor(MainNewFragmentActivity_company.this));
                break;
            case INDEX_CENTER:
                bottomBarIvUser.setMaskedImageResource(R.drawable.ic_user_full,
                        true);
                bottomBarTvUser.setTextColor(CommonUtils
                        .getThemeColor(MainNewFragmentActivity_company.this));
                break;
            case INDEX_ANNOUNCE:
                bottomBarIvAnnoce.setMaskedImageResource(R.drawable.ic_culture_full, true);
                bottomBarTvAnnoce.setTextColor(CommonUtils
                        .getThemeColor(MainNewFragmentActivity_company.this));
                break;

            default:
                break;
        }
    }

    /**
     * @Title: cancelUserCircle
     * @Description: 切换到非设置标签时，隐藏红点
     */
    final void cancelUserCircle(int selectId) {
        // Until the settings fragment has been created the dot is left as it is.
        if (setFg == null) {
            return;
        }
        // Selecting the user tab keeps the dot as it is.
        if (selectId == R.id.main_bottombar_layout_user) {
        } else {
            bottomCircleUser.setVisibility(View.GONE);
        }
    }

    /**
     * 检查新版本
     *
     * @Title: checkVersion
     */
    private void checkVersion() {
        UpdateChecker.getInstance().check(this);
    }

    /**
     * 退出应用
     *
     * @Title: exitApp
     * @Description: 2秒内再次按返回键才退出
     */
    public void exitApp() {
        // Two back presses within 2000 ms exit. Example: toast at t = 10000, second press at 11500
        // gives 1500, not above 2000, so the activity finishes; a second press at 12500 shows the
        // toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            CommonUtils.showToastMessage(MainNewFragmentActivity_company.this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Clears the application-wide foreground flag set in onCreate before closing.
            MyApplication.appInForeground = false;
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 刷新红点
     * @Title: flushUserCircle
     */
    public void flushUserCircle() {
        // Each call adds one to the stored count (0 becomes 1) and shows the dot, then clears
        // AppState.isCancelled so the same event is not counted twice.
        int count = AppPrefs.getNewMessageCount(getApplicationContext());
        count++;
        AppPrefs.setNewMessageCount(getApplicationContext(), count);
        bottomCircleUser.setVisibility(View.VISIBLE);
        AppState.isCancelled = false;
    }

    /**
     * Used the first time a fragment is shown, because it must be added to the container once.
     */
    public void handlerAddOrHideFragment(Fragment showFragment,
                                         Fragment hideFragmnet) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hideFragmnet);
        transaction.add(R.id.main_content_layout, showFragment);
        transaction.commit();
    }

    /**
     * Used for a fragment already added earlier; hide and show keep its state instead of
     * recreating it.
     */
    public void handlerShowOrHideFragment(Fragment showFragment,
                                          Fragment hideFragmnet) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(hideFragmnet);
        transaction.show(showFragment);
        transaction.commit();
    }

    /**
     * Shows the dot only when the stored count is above 0, otherwise hides it.
     */
    public void handlerUserCircle() {
        int count = AppPrefs.getNewMessageCount(getApplicationContext());
        if (count > 0) {
            bottomCircleUser.setVisibility(count > 0 ? View.VISIBLE
                    : View.GONE);
            // Writes back the count it just read, leaving the stored value unchanged.
            AppPrefs.setNewMessageCount(getApplicationContext(),
                    count);
        } else {
            bottomCircleUser.setVisibility(View.GONE);
        }
    }

    /**
     * 将结果交给当前选中的fragment，并检查夜间模式是否改变
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("info", "--------------activity result");
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the fragment of the selected tab.
        switch (selectRId) {
            case R.id.main_bottombar_layout_info:
                inforFg.onActivityResult(requestCode, resultCode, data);
                // After a result on the info tab, AppState.isCancelled being true raises the
                // message count and shows the dot.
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
            case R.id.main_bottombar_layout_announcement:
                annoFg.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
        // Runs after routing so a night-mode change made in another screen is applied after the
        // fragment has handled the result.
        onHandlerResult();
    }

    /**
     * @Title: onCreate
     * @Description: 初始化主题色、屏幕亮度记录、界面和首个fragment
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are rebuilt by initfragment, so saved fragment state is not restored.
        super.onCreate(null);
        // Sets the list theme colour before any view or fragment is built.
        ListViewTheme.setThemeColor(getApplicationContext(),
                CommonUtils.getThemeColor(getApplicationContext()));
        MyApplication.appInForeground = true;
        startTime = System.currentTimeMillis();
        // 记录阅读开始前屏幕亮度值
        oldBrightness = BrightnessUtil.getBrightness(this);
        setContentView(R.layout.activity_main_company);
        initview();
        initfragment();
        // Stored after the views and first fragment are set up, for comparison in onDestroy.
        currentCid = AppPrefs.getCompanyId(this);
        // 更新检查
        checkVersion();
        // Defers the dot refresh and analytics upload by 2 seconds, after the first layout is in
        // place.
        handlerdDelayed();

    }

    /**
     * After 2000 ms refreshes the dot from the stored count, then uploads cached event logs with
     * the basic request parameters.
     */
    private void handlerdDelayed() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                handlerUserCircle();
                AnalyticsManager.getInstance().uploadCachedFiles(
                        CommonUtils.getEventLogPath(),
                        new ApiRequestBuilder(getApplicationContext()).basicParams(getApplicationContext()));
            }
        }, 2000);
    }

    /**
     * @Title: onDestroy
     * @Description: 恢复屏幕亮度，释放资源并统计使用时长
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁之前恢复屏幕的亮度
        BrightnessUtil.restoreBrightness(this, oldBrightness);
        //释放内存
        if (AppPrefs.getCompanyId(this) != null &&
                AppPrefs.getCompanyId(this).equals(currentCid)) {
            // Shared helpers are released only when the stored company id is non-null and still
            // equals the id read at creation; a null or changed id skips this step.
            CleanupManager.getInstance().release();
            UpdateChecker.getInstance().release();
            LocationHelper.getInstance(this).stop();
        }

        // 计算使用时长（秒）
        long endTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds, e.g. 125400 ms gives 125.
        long duration = (endTime - startTime) / 1000;
        SessionReporter.reportSessionDuration(this, duration);

    }

    /**
     * 捕获返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: the current tab's fragment handles it if it can go
        // back, otherwise exitApp applies the double-press rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isCanGo()) {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Asks the selected tab's fragment whether it has a view to go back to; the info tab and an
     * unknown id always return false, so back goes straight to exit handling.
     */
    private boolean isCanGo() {
        boolean canGo = false;
        switch (selectRId) {
            case R.id.main_bottombar_layout_info:
                break;
            case R.id.main_bottombar_layout_magzine:
                canGo = magFg.canBackFragment();
                break;
            case R.id.main_bottombar_layout_shelf:
                canGo = bookFg.canBackFragment();
                break;
            case R.id.main_bottombar_layout_user:
                canGo = setFg.canBackFragment();
                break;
            case R.id.main_bottombar_layout_announcement:
                canGo = annoFg.canBackFragment();
                break;
            default:
                break;
        }
        return canGo;
    }

    /**
     * isReadStatue 页面返回时，查看偏好夜间模式转换状况
     */
    private void onHandlerResult() {
        // Acts only when the stored night mode differs from the cached flag, then updates the
        // cache, repaints the activity and tells the selected fragment.
        boolean isNight = AppPrefs.isReadModel(getApplicationContext());
        if (isReadStatue != isNight) {
            isReadStatue = isNight;
            setChangeBgColor(isReadStatue);
            // Only the fragment of the selected tab is told about the change.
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
                case R.id.main_bottombar_layout_announcement:
                    annoFg.handlerChangeNight(isReadStatue);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking is paired with the matching onResume call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * @Title: setChangeBgColor
     * @Description: 设置夜间模式的界面颜色
     */
    final void setChangeBgColor(boolean isNight) {
        // Night mode paints the outer and bottom layouts black and the content area the night
        // reading background; day mode uses white plus the bottom bar's day colour.
        if (isNight) {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.black));
            contenLayout.setBackgroundColor(getResources().getColor(
                    R.color.read_night_bg_black));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
            contenLayout
                    .setBackgroundColor(getResources().getColor(R.color.white));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.bottom_day_bg));
        }
    }
}
