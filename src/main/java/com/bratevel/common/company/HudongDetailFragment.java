/*
 * Shows the detail page for one interactive post. It has a header view of the post, a drag-top
 * layout and a two-tab pager: the praise list and the comment list. setListItemSubBean must run
 * before onCreateView, because initView reads the bean, title and show flag that it stores. The
 * child fragments report new totals through refreshCount, which rewrites the tab titles with the
 * counts. Boolean events from EventBus switch the drag layout's touch mode. The fragment registers
 * for these in initView and unregisters in onDestroyView. A background task deletes a comment,
 * with a loading dialog shown while it runs.
 */
package com.bratevel.common.company;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.company.view.HudongListItemView;
import com.bratevel.common.company.view.HudongListItemView.IDetailRefreshListener;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.ifc.ICultureHudongFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.view.PagerSlidingTabStrip;
import com.bratevel.common.view.SlideTopListener;
import com.bratevel.dragtop.DragTopLayout;
import com.bratevel.mobileforyouyue.reader.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HudongDetailFragment extends BaseNewFragment implements
        CultureHudongDetailZanFragment.IDetailRefreshCountListner,
        IDetailRefreshListener {

    private ViewPager pager;
    DataRepository lManager;
    private MyPagerAdapter adapter;
    DetailBean mListItemSubBean;
    private View rootView;
    private DragTopLayout dragLayout;
    private PagerSlidingTabStrip tabs;
    LoadingDialog loadPw;
    /**
     * Holds the one delete request that may be running; loadDeleteTask cancels any earlier one
     * before it stores a new one.
     */
    private AsyncTask deleteTask;
    private String mTitle;
    /**
     * When this is 1, initView opens the pager on its second tab (comments) instead of the first.
     */
    private int show;
    private HudongListItemView mCultureHudongView;
    private RelativeLayout bottomCommentLayout;
    /**
     * The colour fields below are filled by initColor and handed to the header view and the bottom
     * bar at the end of initView.
     */
    private int darkColor = 0;
    private int normalColor = 0;
    private int recordColor = 0;
    private int lineColor = 0;
    private int bgColor = 0;
    private int spaceColor = 0;
    private int currentZanState;

    /**
     * Cancels with interrupt allowed and clears the reference, so calling it twice or with no task
     * is harmless.
     */
    private void cancelDeleteTask() {
        if (deleteTask != null)
            deleteTask.cancel(true);
        deleteTask = null;
    }

    /**
     * Only forwards the call when a host is set, and the cast means that host must implement
     * ICultureHudongFragment.
     */
    final void gotoCompanyCardFragment() {
        if (iset != null) {
            ((ICultureHudongFragment) iset).gotoCompanyCardFragment();
        }
    }

    /**
     * Picks the night or day palette from the read-model preference; recordColor gets the same
     * grey in both branches. bgColor and spaceColor use the fragment's own resources, so the
     * fragment must be attached.
     */
    private void initColor(Context context) {
        if (AppPrefs.isReadModel(context)) {
            darkColor = context.getResources().getColor(
                    R.color.read_night_dark_color);
            lineColor = context.getResources().getColor(R.color.read_nigh_line);
            normalColor = context.getResources().getColor(R.color.read_night);
            recordColor = context.getResources().getColor(
                    R.color.grey_light_color);
            bgColor = getResources().getColor(R.color.read_night_bg_black);
            spaceColor = getResources().getColor(R.color.read_nigh_line);
        } else {
            darkColor = context.getResources()
                    .getColor(R.color.grey_dark_color);
            lineColor = context.getResources().getColor(R.color.read_day_line);
            normalColor = context.getResources().getColor(
                    R.color.grey_dark_color);
            recordColor = context.getResources().getColor(
                    R.color.grey_light_color);
            bgColor = getResources().getColor(R.color.white);
            spaceColor = getResources().getColor(R.color.grey_bg_light_color);
        }
    }

    /**
     * Needs rootView already inflated and mListItemSubBean already set. Registering with EventBus
     * here pairs with the unregister in onDestroyView, so each created view registers once.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        dragLayout = (DragTopLayout) rootView.findViewById(R.id.drag_layout);
        tabs = ((PagerSlidingTabStrip) rootView
                .findViewById(R.id.fg_information_tabs));
        tabs.setExpandTabs();
        // The selected and unselected tab text both use the theme colour.
        int u = CommonUtils.getThemeColor(act);
        int x = CommonUtils.getThemeColor(act);
        tabs.setTextColors(u, x);
        pager = (ViewPager) rootView.findViewById(R.id.fg_information_viewpage);

        adapter = new MyPagerAdapter(getChildFragmentManager());

        loadPw = new LoadingDialog(act);
        setTopbarTitle(mTitle, rootView);
        mCultureHudongView = (HudongListItemView) rootView
                .findViewById(R.id.hudong_detail_topview);
        // The header width is the AppState.currentPage value minus a fixed dimension; for instance
        // 1080 minus 200 gives 880.
        int width = (int) (AppState.currentPage - getResources().getDimension(
                R.dimen.sub_pic_width_hudong_list));
        mCultureHudongView.setData(mListItemSubBean, 1,width, "详情",null);
        mCultureHudongView.setBottomGone();
        mCultureHudongView.setRefreshListener(this);
        lManager = DataRepository.getInstance(getActivity());

        initColor(act);
        // 发表评论
        MyNormalTextView commentBtn = (MyNormalTextView) rootView
                .findViewById(R.id.act_detail_submit_comment);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // target decides the posting rule. Value 1 needs a saved real name, or else the
                // user is sent to the company card. Value 2 needs a logged-in username, or else a
                // login tip is shown. Any other value does nothing.
                if (target == 1) {
                    if (TextUtils.isEmpty(AppPrefs.getRealName(act))) {
                        CommonUtils.showToastResource(act,
                                R.string.tip_add_company_card_info);
                        gotoCompanyCardFragment();
                    } else {
                        ActivityNavigator.openSendCommentDefault(act,
                                mListItemSubBean.id, 3,
                                target);
                    }
                } else if (target == 2) {
                    if (AppPrefs.getUsername(act) == null) {
                        CommonUtils.showToastResource(act,
                                R.string.tip_must_login);
                        ActivityNavigator.openSecondFragmentWithId(act, null, null, 10);
                    } else {
                        ActivityNavigator.openSendCommentDefault(act,
                                mListItemSubBean.id, 3,
                                target);
                    }
                }
            }
        });
        commentBtn.setBackgroundColor(CommonUtils.getThemeColor(act));
        bottomCommentLayout = (RelativeLayout) rootView
                .findViewById(R.id.act_detail_submit_comment_layout);
        // The comment bar starts hidden, although its click handler and colours are still set up.
        bottomCommentLayout.setVisibility(View.GONE);
        // The adapter must be attached before the tabs bind to the pager, since the tab strip
        // reads its titles from it.
        pager.setAdapter(adapter);
        tabs.setViewPager(pager, new SlideTopListener() {
            @Override
            public void slideTop() {
            }
        });
        if (show == 1) {
            pager.setCurrentItem(1);
        }
        mCultureHudongView.setColor(lineColor, darkColor, normalColor,
                spaceColor);
        bottomCommentLayout.setBackgroundColor(bgColor);
    }

    /**
     * Shows the loading dialog, then runs deleteComment off the main thread with the fragment's
     * target. The dialog is hidden again in onPostExecute.
     */
    private void loadDeleteTask(final String id) {
        cancelDeleteTask();
        loadPw.showLoading();
        deleteTask = new AsyncTask<Void, Void, DeleteResult>() {
            @Override
            protected DeleteResult doInBackground(Void... params) {
                return lManager.deleteComment(id, target);
            }

            @Override
            protected void onPostExecute(DeleteResult result) {
                super.onPostExecute(result);
                loadPw.hideLoading();
                if (!isCancelled()) {
                    // A null result gives a generic tip. Only status 1 together with success 1
                    // counts as a deletion; anything else shows the server's message.
                    if (result == null) {
                        CommonUtils.showToastResource(act,
                                R.string.tip_result_null_tip);
                    } else if (result.status == 1 && result.success == 1) {
                        CommonUtils.showToastResource(act,
                                R.string.tip_delete_success);
                    } else {
                        CommonUtils.showToast(result.message, act);
                    }
                }
            }
        };
        deleteTask.execute(new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied.
        rootView = inflater.inflate(R.layout.fragment_hudong_detail, null);
        initView();
        return rootView;
    }

    /**
     * EventBus delivers every posted Boolean to this method; true or false is passed straight to
     * the drag layout's touch mode.
     */
    public void onEvent(Boolean touchMode) {
        dragLayout.setTouchMode(touchMode);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves exactly two pages, praise and comments. It reuses the outer zanFragment and
     * commentFragment instances instead of creating new ones on each call. saveState returns null
     * and restoreState does nothing, so page state is never kept across recreation.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * These are the initial titles without counts; refreshTitle replaces the array once counts
         * arrive.
         */
        private String[] titles = new String[]{"赞" ,
                "评论"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each child is created once and wired to report counts back here. setValue runs on
            // every call, so the child always gets the current post id.
            BaseNewFragment fragment =null ;
            if (position == 0) {
                if (zanFragment == null) {
                    zanFragment = new CultureHudongDetailZanFragment();
                    zanFragment.setRefreshCountListner(HudongDetailFragment.this);
                }
                zanFragment.setValue( mListItemSubBean.id);
                fragment = zanFragment;
            } else {
                if (commentFragment == null) {
                    commentFragment = new CultureHudongDetailCommentFragment();
                    commentFragment.setRefreshCountListner(HudongDetailFragment.this);
                }
                commentFragment.setValue(mListItemSubBean.id);
                fragment = commentFragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public void refreshTitle() {
            // The counts are appended in full-width brackets; for example praiseCount 5 and
            // commentCount 12 give "赞（5）" and "评论（12）".
            titles = new String[]{"赞" + "（" + mListItemSubBean.praiseCount + "）",
                    "评论"+ "（" + mListItemSubBean.commentCount + "）"};
        }

        public void onDetach() {
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * These are shared between the adapter, which creates them lazily, and the refresh callbacks
     * below.
     */
    CultureHudongDetailZanFragment zanFragment;
    CultureHudongDetailCommentFragment commentFragment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request or result code, reloads the comment list.
        commentFragment.refresh();
    }

    @Override
    public void refreshCount(int count, int type, SubjectBean newSubject) {
        // Type 0 updates the praise count. Any other type updates the comment count and, when a
        // new subject is given, replaces the stored comments. tabs.notifyDataSetChanged makes the
        // strip redraw the new titles.
        if (type == 0) {
            mListItemSubBean.praiseCount = count;
            adapter.refreshTitle();
            tabs.notifyDataSetChanged();
        } else {
            mListItemSubBean.commentCount = count;
            adapter.refreshTitle();
            tabs.notifyDataSetChanged();
            if (newSubject != null)
                mListItemSubBean.comments = (ArrayList) newSubject.comments;
        }
    }

    public DetailBean getListItemSubBean() {
        return mListItemSubBean;
    }

    /**
     * The bean is cast to DetailBean, so callers must pass that subtype. Its flag is reset to 0
     * each time.
     */
    public void setListItemSubBean(ListItemBean mListItemSubBean, String title,
                                   int show) {
        this.mListItemSubBean =  (DetailBean )mListItemSubBean;
        this.mListItemSubBean.flag = 0;
        this.mTitle = title;
        this.show = show;
    }

    @Override
    public void changeNight() {
        // Night-mode switching is handed to the host; with no host set, nothing happens.
        if (iset != null) {
            iset.onChangeNight();
        }
    }

    @Override
    public void refreshDetailZan(DetailBean bean) {
        // Reloads the praise tab, then replaces the stored bean. Later tab titles and post ids are
        // read from this new bean.
        zanFragment.refresh();
        this.mListItemSubBean = bean;
    }
}
