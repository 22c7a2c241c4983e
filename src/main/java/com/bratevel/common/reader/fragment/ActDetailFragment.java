/*
 * Shows the detail screen for one event-style article. initView wires up the views and, after a
 * short delay, shows a loading dialog and starts an AsyncTask. That task fetches the article
 * through DataRepository and turns it into a ConfigBean with ArticleHtmlBuilder. setData then
 * fills the header, hands the result to a two-tab pager (detail text and comments) and starts a
 * background image job. The image job posts flushPage calls back to the text tab on the main
 * thread. setValue must run before the view is created, because the load and the posting actions
 * read aid and flag, and the posting actions share state with other screens through AppState.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratevel.common.bean.ArticleBean;
import com.bratevel.common.bean.ConfigBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.data.ArticleHtmlBuilder;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.MapActivity;
import com.bratevel.common.reader.fragment.ifc.IActDetailCommentFragment;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.PagerSlidingTabStrip;
import com.bratevel.common.view.SlideTopListener;
import com.bratevel.dragtop.DragTopLayout;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.popup.PicSelectListener;
import com.bratevel.media.popup.PicSelectPopup;
import com.bratevel.mobileforyouyue.reader.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ActDetailFragment extends BaseNewFragment implements
        View.OnClickListener {


    private View rootView;

    /**
     * Walks a map of image id to URL and handles each image in turn. It either finds the cached
     * file or asks ImageHelper to resolve the image, then schedules a main-thread flushPage so the
     * web view swaps in the local file. When the map is used up or the job is cancelled, it posts
     * loadAllPicComplete for its page, which frees that page's slot in allPicMap.
     */
    class MyLoadAllPicRunnable implements Runnable {
        private Map map = null;
        int page;
        /**
         * Volatile because cancelTask is called from the main thread while run loops on an
         * executor thread.
         */
        private volatile boolean isCancel = false;

        public MyLoadAllPicRunnable(Map map, int page) {
            super();
            this.isCancel = false;
            this.map = map;
            this.page = page;
        }

        public void cancelTask() {
            this.isCancel = true;
            Thread.interrupted();
        }

        @Override
        public void run() {// 加载详情图片
            Iterator it = map.entrySet().iterator();
            long delay = 0;
            // Cancellation is checked once per entry, so an entry already in progress still
            // finishes and schedules its flush.
            while (it.hasNext() && !isCancel) {
                Map.Entry entry = (Map.Entry) it.next(); // 获取每一项并转化成entry
                String imgId = (String) entry.getKey(); // 获取entry的键名
                final String imgUrl = (String) entry.getValue(); // 同理
                final String filePath = CommonUtils.getImageFilePath(imgId);
                File f = new File(filePath);
                // A cached file is flushed 500 ms after its post and a freshly resolved one after
                // 300 ms. Each delay counts from its own post, not from the previous entry.
                if (f.exists())
                    delay = 500;
                else {
                    String url = ImageHelper.getImageUrl(imgId, filePath);
                    // An empty URL skips the entry, so that image gets no flush.
                    if (TextUtils.isEmpty(url))
                        continue;
                    delay = 300;
                }

                // myHandler was created on the fragment's thread, so flushPage runs there. The
                // null check covers the case where the pager has not yet created the text tab.
                myHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mActDetailTextFragment != null)
                            mActDetailTextFragment.flushPage(imgUrl, filePath);
                    }
                }, delay);
            }

            // Posted whether the loop ended normally or by cancellation, so the page slot is
            // cleared in both cases.
            myHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAllPicComplete(page);
                }
            });
        }
    }

    /**
     * List taken from AppState.cachedList in initView.
     */
    public List ibLists = null;
    /**
     * Passed as the second argument to loadDetail; setValue sets it to 4.
     */
    int flag = 0;
    String aid;
    String cid = null;
    boolean isNight = false;
    /**
     * Maps a page index to its running MyLoadAllPicRunnable. A null slot means no job is running,
     * so loadAllPic may start one.
     */
    private SparseArray allPicMap = new SparseArray(); // 加载所有图片对应线程

    int currPage;

    DataRepository lManager;
    ArticleHtmlBuilder cManager;
    /**
     * Non-null from the moment loadTask(int) starts a load, which blocks a second start. Only
     * cancelTask resets it, so after a successful load further loadTask(int) calls start nothing.
     */
    AsyncTask detailTask;
    /**
     * 等待框
     */
    LoadingDialog loadPw;

    Handler myHandler = new Handler();


    private MyNormalTextView titleTv; // 标题
    private MyNormalTextView timeTv; // 时间
    private MyNormalTextView addressTv; // 地址
    private MyNormalTextView introTv; // 简介
    private RelativeLayout addressLayout;
    private ImageView picIv; // 配图


    /**
     * Cancels with interruption and clears the reference, so loadTask(int) may start again.
     */
    final void cancelTask() {
        if (detailTask != null) {
            detailTask.cancel(true);
        }
        detailTask = null;
    }

    /**
     * Sets the page's job as cancelled and empties its slot. This also runs on normal completion,
     * where cancelling the finished job changes nothing.
     */
    private void deprecatedAllPicTask(int tPage) {
        MyLoadAllPicRunnable thisTask = (MyLoadAllPicRunnable) allPicMap
                .get(tPage);
        if (thisTask != null) {
            thisTask.cancelTask();
        }
        allPicMap.put(tPage, null);
    }


    ActDetailCommentFragment mActDetailCommentFragment;
    ActDetailTextFragment mActDetailTextFragment;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private DragTopLayout dragLayout;

    private MyNormalTextView submitCommentTv; // 评论按钮

    private PicSelectPopup pwController;// 评论对话框

    private LoadingDialog pw;// 提交加载框


    /**
     * Builds but does not start the task. doInBackground loads the article with tAid, flag and the
     * cid field. It yields null when cancelled or when nothing came back, an error bean when
     * status is not 1, and otherwise the built article with code 1.
     */
    private AsyncTask loadTask(final String tCid, final String tAid,
                               final int tPage) {
        AsyncTask result = new AsyncTask<Void, Void, ConfigBean>() {

            @Override
            protected ConfigBean doInBackground(Void... params) {
                ConfigBean mConfig = null;
                ArticleBean cm = lManager.loadDetail(tAid, flag, cid);
                if (isCancelled() || cm == null) {
                    mConfig = null;
                } else if (cm.status != 1) {
                    mConfig = new ConfigBean();
                    mConfig.code = cm.status;
                    mConfig.message = cm.error;
                } else {
                    // buildArticleFromRaw may return null, in which case the result is null and
                    // setData does nothing.
                    mConfig = cManager.buildArticleFromRaw(cm);
                    // 添加外部属性
                    if (mConfig != null) {
                        mConfig.code = 1;
                        mConfig.article = cm;
                    }
                }
                return mConfig;
            }

            @Override
            protected void onPostExecute(ConfigBean result) {
                super.onPostExecute(result);
                if (isCancelled()) {
                    cancelTask();
                    setData("", null);
                } else {
                    loadPw.hideLoading();
                    // The loading dialog is hidden before the views are filled. The id passed on
                    // is the article's aId, or an empty string when there is no article.
                    setData(result != null && result.article != null ? result.article.aId : "", result);
                }
            }
        };
        return result;
    }

    /**
     * Builds a compact Chinese range text from two "yyyy-MM-dd HH:mm:ss" strings, dropping the
     * parts both ends share. For example, a start at hour 9 and an end at hour 17 on the same day
     * give year, month and day, then "9时 - 17时".
     */
    private String formatTime(String s1, String s2) {
        String result = "";
        try {
            Date d1 = strToDateLong(s1);
            Date d2 = strToDateLong(s2);
            // Date.getYear counts years from 1900 and getMonth is zero-based, which is why the
            // output adds 1900 and 1.
            if (d1.getYear() == d2.getYear()
                    && d1.getMonth() == d2.getMonth()
                    && d1.getDate() == d2.getDate()) {
                // Only the hours are compared, so a range within one hour prints just the day,
                // whatever the minutes.
                if (d1.getHours() == d2.getHours()) {
                    // 同一天同一个小时
                    result = (d1.getYear() + 1900) + "年" + (d1.getMonth() + 1)
                            + "月" + d1.getDate() + "日  ";

                } else {
                    result = (d1.getYear() + 1900) + "年" + (d1.getMonth() + 1)
                            + "月" + d1.getDate() + "日  " + d1.getHours()
                            + "时 - " + d2.getHours() + "时";
                }
            } else if (d1.getYear() == d2.getYear()
                    && d1.getMonth() == d2.getMonth()) {
                // 同年同月异天
                result = (d1.getYear() + 1900) + "年" + (d1.getMonth() + 1)
                        + "月  " + d1.getDate() + "日  - " + d2.getDate()
                        + "日 ";
            } else if (d1.getYear() == d2.getYear()) {
                // 同年不同月
                result = (d1.getYear() + 1900) + "年  " + (d1.getMonth() + 1)
                        + "月" + d1.getDate() + "日  - " + (d2.getMonth() + 1)
                        + "月" + (d2.getDate()) + "日 ";
            } else {
                // Different years fall back to the raw strings joined by " 到 ".
                result = s1 + " 到 " + s2;
            }
        } catch (Exception e) {
            // A string that does not match makes strToDateLong throw, which lands here with the
            // same raw-string fallback.
            result = s1 + " 到 " + s2;
        }

        return result;
    }

    /**
     * Returns the URL of the first media entry, or null when the bean has no media.
     */
    private String getBitmapUrl(ListItemBean bean) {

        List<ListItemSubMediaBean> imgLists = bean.media;
        if (imgLists != null && imgLists.size() != 0) {
            ListItemSubMediaBean imgData = imgLists.get(0);
            return imgData.url;
        }
        return null;
    }

    /**
     * 处理异步页面载入
     *
     * @param tPage
     */
    final void loadTask(final int tPage) {
        // detailTask acts as the guard that keeps this to a single load; tPage is forwarded to the
        // task.
        if (detailTask == null) {
            detailTask = loadTask(cid, aid, tPage);
            detailTask.execute(new Void[0]);
        }
    }


    /*************************************************************************************************************************************
     * 初始化发表选择框
     *************************************************************************************************************************************/
    private void initPw() {

        // Maps the popup's three choices onto goVideo, goSendText and goPicture; showSendPw builds
        // a new popup on every call.
        pwController = new PicSelectPopup(act, new PicSelectListener() {

            @Override
            public void openVideo() {
                goVideo();
            }

            @Override
            public void openText() {
                goSendText();
            }

            @Override
            public void openPic() {
                goPicture();
            }

        });
    }

    /**
     * Starts at most one image job per page. A page whose slot still holds a job is not restarted
     * until that job completes and clears the slot.
     */
    private void loadAllPic(int tPage, Map aData) {
        MyLoadAllPicRunnable thisTask = null;

        thisTask = (MyLoadAllPicRunnable) allPicMap.get(tPage);
        if (thisTask == null) {
            thisTask = new MyLoadAllPicRunnable(
                    aData, tPage);
            TaskExecutor.execute(thisTask);
            allPicMap.put(tPage, thisTask);
        }
    }

    final void loadAllPicComplete(int tPage) {
        deprecatedAllPicTask(tPage);
    }

    /**
     * @func 根据夜间模式设置页面颜色
     */
    private void setNightStyle() {
        // The read-model preference selects the night palette. This is applied once in initView
        // and again on every changeNight.
        if (AppPrefs.isReadModel(getActivity())) {
            pager.setBackgroundColor(getResources().getColor(
                    R.color.read_night_bg_black));
            tabs.setBackgroundColor(getResources().getColor(R.color.black));
            titleTv.setTextColor(getResources().getColor(
                    R.color.read_night_dark_color));
            timeTv.setTextColor(getResources().getColor(
                    R.color.read_night));
        } else {
            pager.setBackgroundColor(getResources().getColor(
                    R.color.white));
            tabs.setBackgroundColor(getResources().getColor(R.color.grey_bg_light_color));
            titleTv.setTextColor(getResources().getColor(
                    R.color.black));
            timeTv.setTextColor(getResources().getColor(
                    R.color.grey_normal_color));

        }

    }

    /**
     * A null result changes nothing, and a code other than 1 only shows the message as a toast.
     * Code 1 fills the header, attaches the pager and starts image loading.
     */
    final void setData(String tAid, ConfigBean result) {
        if (result != null) {
            if (result.code != 1) {
                CommonUtils.showToastMessage(act, result.message);
            } else {
                String address = null;
                String date = null;
                // Without a location, latitude and longitude keep their earlier values (0 at
                // start) and the address text is set to null.
                if (result.article.where != null) {
                    latitude = result.article.where.latitude;
                    longitude = result.article.where.longitude;
                    address = "地点：" + result.article.where.address;
                }
                date = "时间：" + formatTime(result.article.start, result.article.end);
                addressTv.setText(address);
                timeTv.setText(date);
                titleTv.setText(result.article.title);
                // An empty summary hides the intro; this method never makes it visible again.
                if (!TextUtils.isEmpty(result.article.summary))
                    introTv.setText(result.article.summary);
                else
                    introTv.setVisibility(View.GONE);

                // The header picture is the first item's URL; with no items the picture is hidden.
                if (result.article.items != null && result.article.items.size() > 0) {
                    ImageHelper.displayImageDirect(picIv,
                            result.article.items.get(0).url);
                } else
                    picIv.setVisibility(View.GONE);

                // The adapter's result must be set before setAdapter, because getItem reads
                // result.html when it creates the detail tab.
                adapter.setData(result);
                pager.setAdapter(adapter);
                tabs.setViewPager(pager, new SlideTopListener() {

                    @Override
                    public void slideTop() {
                        slidingTop();
                    }
                });

                if (result.resourceMap != null && result.resourceMap.size() > 0) {
                    // Image loading is keyed by currPage, which setValue sets to 0.
                    loadAllPic(currPage, result.resourceMap);
                }
            }
        }

    }


    final void showSendPw() {
        initPw();
        pwController.show();
    }

    final void slidingTop() {
    }

    /**
     * Parsing with a ParsePosition returns null on a mismatch instead of throwing ParseException.
     * The print on the next line then throws NullPointerException, which formatTime catches.
     */
    public static Date strToDateLong(String strDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ParsePosition pos = new ParsePosition(0);

        Date strtodate = formatter.parse(strDate, pos);

        System.out.println((strtodate.getYear() + 1900) + " " + strtodate.getMonth()
                + " " + strtodate.getDate());

        return strtodate;

    }



    @Override
    public void changeNight() {
        setNightStyle();
    }

    @Override
    public void clickBack() {
        act.finish();
    }

    /**
     * Each of the three post actions sets AppState mode, index 1 and this article id before
     * opening its screen.
     */
    public void goPicture() {

        AppState.currentMode = target;
        AppState.currentIndex = 1;
        AppState.currentCode = aid;

        ActivityNavigator.openGallery(act);
    }

    public void goSendText() {
        AppState.currentMode = target;
        AppState.currentIndex = 1;
        AppState.currentCode = aid;
        // 跳转到发表
        ActivityNavigator.openSend(act);
    }


    public void goVideo() {
        AppState.currentMode = target;
        AppState.currentIndex = 1;
        AppState.currentCode = aid;
        ActivityNavigator.openVideo(act);
    }

    /**
     * Registers for EventBus events, which onDestroyView undoes. It then finds the views, creates
     * the data helpers and reads the company id into cid.
     */
    protected void initView() {
        EventBus.getDefault().register(this);
        dragLayout = (DragTopLayout) rootView.findViewById(R.id.drag_layout);
        tabs = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.fg_information_tabs);
        tabs.setExpandTabs();
        tabs.setTextColors(CommonUtils.getThemeColor(act), CommonUtils.getThemeColor(act));
        pager = (ViewPager) rootView.findViewById(R.id.fg_information_viewpage);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        lManager = DataRepository.getInstance(getActivity());
        cManager = new ArticleHtmlBuilder(act);
        pw = new LoadingDialog(getActivity());
        setTopbarTitle(getResources().getString(R.string.title_category),
                rootView);
        ibLists = AppState.cachedList;
        cid = AppPrefs.getCompanyId(act);
        picIv = (ImageView) rootView.findViewById(R.id.act_detail_pic);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.act_detail_adress_layout);
        addressLayout.setOnClickListener(this);
        addressTv = (MyNormalTextView) rootView
                .findViewById(R.id.act_detail_adress_tv);
        timeTv = (MyNormalTextView) rootView.findViewById(R.id.act_detail_time_tv);
        titleTv = (MyNormalTextView) rootView
                .findViewById(R.id.act_detail_title_tv);
        introTv = (MyNormalTextView) rootView
                .findViewById(R.id.act_detail_intro_tv);
        submitCommentTv = (MyNormalTextView) rootView
                .findViewById(R.id.act_detail_submit_comment);
        submitCommentTv.setBackgroundColor(CommonUtils.getThemeColor(act));
        submitCommentTv.setOnClickListener(this);
        setNightStyle();

        loadPw = new LoadingDialog(act);
        // Waits 360 ms, then shows the dialog and starts the load; onDestroy removes this callback
        // if it is still pending.
        myHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadPw.showLoading();
                loadTask(currPage);
            }
        }, 360);
    }


    /**
     * Two fixed tabs: position 0 is the detail text and 1 the comments. Both fragments live in
     * outer fields and are reused on each getItem. saveState returns null and restoreState ignores
     * its input, so no page state is carried across recreation.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles = {"详情", "评论"};

        private ConfigBean result = null;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (mActDetailTextFragment == null)
                    mActDetailTextFragment = new ActDetailTextFragment();
                // The listener is replaced on every getItem call; back from the text tab finishes
                // the activity when one is attached.
                mActDetailTextFragment.setIBaseNewFragmnet(new IBaseNewFragmnet() {

                    @Override
                    public void onClickBack() {
                        if (act != null) {
                            act.finish();
                        }
                    }

                    @Override
                    public void onChangeNight() {

                    }
                });

                // showData keeps earlier content when html is empty.
                mActDetailTextFragment.showData(result.html, result.time, 0);
                return mActDetailTextFragment;
            } else {
                if (mActDetailCommentFragment == null)
                    mActDetailCommentFragment = new ActDetailCommentFragment();
                mActDetailCommentFragment.setIBaseNewFragmnet(new IActDetailCommentFragment() {

                    @Override
                    public void onClickBack() {

                    }

                    @Override
                    public void shafaSendComment() {
                        showSendPw();
                    }

                    @Override
                    public void onChangeNight() {

                    }
                });
                // The comments tab receives the article id that setValue stored.
                mActDetailCommentFragment.setValue(aid);
                return mActDetailCommentFragment;
            }
        }

        public void onDetach() {

        }

        public void setData(ConfigBean temp) {
            result = temp;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * A value of 0 means no location; the address click needs both values to be nonzero.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the comments after any returning activity, whatever the request or result
        // code.
        mActDetailCommentFragment.refresh();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_detail_submit_comment:
                // Without a stored real name, the user is sent to the name card screen instead of
                // the post popup.
                if (TextUtils.isEmpty(AppPrefs.getRealName(act))) {
                    CommonUtils.showToastResource(act,
                            R.string.tip_add_company_card_info);
                    ActivityNavigator.openNameCard(act, null);
                } else
                    showSendPw();
                break;
            case R.id.act_detail_adress_layout:
                if (latitude != 0 && longitude != 0) {
                    Intent intent = new Intent(act, MapActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    // The address text passed on includes the "地点：" prefix that setData added.
                    intent.putExtra("address", addressTv.getText().toString());
                    act.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before initView, which finds every view through it.
        rootView = inflater.inflate(R.layout.fragment_act_detail, null);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops pending flush runnables and the delayed load start before cancelling the load
        // task.
        myHandler.removeCallbacksAndMessages(null);
        cancelTask();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the load, hides both dialogs and drops view references so they are not held
        // after detaching.
        cancelTask();
        if (adapter != null) {
            adapter.onDetach();
        }
        if (pw != null) {
            pw.hideLoading();
        }
        if (loadPw != null) {
            loadPw.hideLoading();
        }
        /**
         * 解决僵尸对象，清空变量
         */
        pw = null;
        tabs = null;
        pager = null;
        adapter = null;
    }

    /**
     * Receives each Boolean posted on the default EventBus, such as the text tab's attach check on
     * every touch, and applies it as the drag layout's touch mode.
     */
    public void onEvent(Boolean b) {
        dragLayout.setTouchMode(b);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Must run before the view is created: it sets flag 4, page 0 and the article id used by the
     * load and the post actions.
     */
    public void setValue(String aid) {
        this.flag = 4;
        this.currPage = 0;
        this.aid = aid;
    }
}
