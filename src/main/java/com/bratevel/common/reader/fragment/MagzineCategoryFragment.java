/*
 * Shows the first-level magazine categories as tabs over a ViewPager, with one page fragment per
 * category. onCreateView inflates the layout and calls initView, which wires the tab strip, pager,
 * adapter, repository and loading dialog, then posts a delayed local load. loadCbTask reads local
 * data first and then chains a non-local load, and each result reaches the pages through setData
 * and MyPagerAdapter.setData. Detail clicks from pages and searches from the search dialog are
 * forwarded to the callback in iset, cast to IMagzineCategoryFragment. onDetach and onDestroy
 * cancel the load task and pending posts, and onDetach also releases the views and data.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.SearchDialog;
import com.bratevel.common.reader.fragment.ifc.IMagzineCategoryFragment;
import com.bratevel.common.reader.fragment.ifc.IPageMagzineCategoryFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.PagerSlidingTabStrip;
import com.bratevel.common.view.SlideTopListener;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类（一级）
 */
@SuppressLint("ValidFragment")
public class MagzineCategoryFragment extends BaseNewFragment implements
        View.OnClickListener {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * Last result passed to setData; once it is non-null, later local results no longer replace
     * the pages and only non-local results do.
     */
    PageListBean categoryData;
    /**
     * Holds the single running category load; cancelTask cancels it before a new load starts and
     * again on detach or destroy.
     */
    private AsyncTask loadCbTask;
    DataRepository lManager;
    LoadingDialog loadingDialog;
    private ImageView searchIv;
    private View rootView;
    /**
     * Runs the delayed first load; onDetach removes its callbacks so the load cannot start after
     * the views are released.
     */
    private Handler loadHandler;

    /**
     * 加载一级分类
     */
    final void loadCbTask(final boolean isByLocal) {
        // Only one load runs at a time, so any earlier task is cancelled first.
        cancelTask();
        this.loadCbTask = new AsyncTask<Void, Void, PageListBean>() {

            @Override
            protected PageListBean doInBackground(Void... params) {
                // Runs off the main thread and passes isByLocal to the repository to choose its
                // source.
                return lManager.loadMagazineCategory(isByLocal);
            }

            @Override
            protected void onPostExecute(PageListBean result) {
                super.onPostExecute(result);
                // Example with cached data: the local pass shows the dialog, sets the pages,
                // starts the non-local pass and hides the dialog, and the non-local pass then
                // replaces the pages. With no cached data, the local pass leaves the dialog
                // showing until the non-local pass finishes.
                if (!this.isCancelled()) {
                    // 如果不是本地数据，或是本地没有数据时才设置视图
                    if (categoryData == null || !isByLocal) {
                        setData(result);
                    }

                    if (isByLocal) {
                        // 没有本地数据时，才显示dialog
                        if (result == null) {
                            loadingDialog.showLoading();
                        }
                        // A completed local pass is followed by a non-local pass, so cached
                        // categories get refreshed.
                        loadCbTask(false);
                    }
                    if (!isByLocal || result != null) {
                        loadingDialog.hideLoading();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only the local pass shows the dialog up front; the chained pass reuses the
                // dialog already on screen.
                if (isByLocal) {
                    loadingDialog.showLoading();
                }
            }

        };

        this.loadCbTask.execute(new Void[0]);
    }

    /**
     * 切换夜间模式，设置背景颜色
     */
    private void setNightStyle() {
        // A true isReadModel selects the night colours for both pager and tabs.
        if (AppPrefs.isReadModel(getActivity())) {
            pager.setBackgroundColor(getResources().getColor(
                    R.color.read_night_bg_black));
            tabs.setBackgroundColor(getResources()
                    .getColor(R.color.black));
        } else {
            pager.setBackgroundColor(getResources().getColor(R.color.white));
            tabs.setBackgroundColor(getResources().getColor(
                    R.color.grey_bg_light_color));
        }
    }

    /**
     * 显示查询页面
     */
    private void showSearchPw() {
        // 弹出查询页面
        SearchDialog searchDl = new SearchDialog(act) {
            @Override
            public void positiveDo(String stringExtra) {
                searchGo(stringExtra);
            }
        };
        searchDl.showSearchPw();


    }

    @Override
    public void changeNight() {
        // 设置夜间试图样式
        setNightStyle();
        // 刷新启事图数据
        if (adapter != null) {
            // Forwards the mode switch to every page fragment the adapter built.
            adapter.changeNight();
        }
    }

    public void clickMagzineDetail(String magidStr) {
        // The click is dropped when no host callback is set in iset.
        if (iset == null) {
            return;
        }
        IMagzineCategoryFragment realView = (IMagzineCategoryFragment) iset;
        realView.clickMagzineDetail(magidStr);
    }

    public void gotoMagzineList(String title, String action, String brandId,
                                String searchKey) {
        if (iset == null) {
            return;
        }
        IMagzineCategoryFragment realView = (IMagzineCategoryFragment) iset;
        realView.gotoMagzineList(title, action, brandId, searchKey);
    }

    protected void initView() {
        tabs = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.fg_information_tabs);
        // Both colours come from the same call, so normal and selected tab text look the same.
        int dayTv = CommonUtils.getThemeColor(act);
        int nightTv = CommonUtils.getThemeColor(act);
        tabs.setTextColors(dayTv, nightTv);
        pager = (ViewPager) rootView.findViewById(R.id.fg_information_viewpage);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // The repository and dialog have to exist before the delayed load runs, because loadCbTask
        // uses both.
        lManager = DataRepository.getInstance(getActivity());
        loadingDialog = new LoadingDialog(getActivity());
        // 设置启事和tab的背景色
        setNightStyle();
        // 设置顶部栏标题
        setTopbarTitle(getResources().getString(R.string.title_category),rootView);
        // 设置搜索栏
        searchIv = (ImageView) rootView.findViewById(R.id.fg_magazine_search_iv);
        searchIv.setOnClickListener(this);

        // 加载一级分类的数据
        loadHandler = new Handler();
        // The first load waits 360 ms and starts from local data; onDetach removes this runnable
        // if the fragment goes away first.
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCbTask(true);
            }
        }, 360);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fg_magazine_search_iv:
                // 显示查询页面
                showSearchPw();
                break;
        }

    }

    /**
     * Builds one page fragment per category when data is set and returns those same instances from
     * getItem, so a page keeps its identity across pager requests.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List itembeans;
        private List fragments;
        /**
         * Only detail clicks are forwarded to the outer fragment; the back and night callbacks
         * from pages do nothing.
         */
        private IPageMagzineCategoryFragment pageListener = new IPageMagzineCategoryFragment() {

            @Override
            public void onClickBack() {

            }

            @Override
            public void onChangeNight() {

            }

            @Override
            public void clickMagzineDetailByMagId(String magId) {
                MagzineCategoryFragment.this.clickMagzineDetail(magId);
            }
        };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CategorySubBean getCategorySubBean(int position) {
            return (CategorySubBean) itembeans.get(position);
        }

        public void setData(List dataList) {

            this.itembeans = dataList;
            // fragments is rebuilt from the same list as itembeans, so index i in one matches
            // index i in the other.
            fragments = getInformationFragments(itembeans);
            notifyDataSetChanged();
        }

        private List getInformationFragments(List beanList) {
            if (beanList != null) {
                List fs = new ArrayList();
                for (int i = 0; i < beanList.size(); i++) {
                    // 根据传入的bean来设置二级分类的布局
                    fs.add(new PagerMagzineCategoryFragment(
                            (CategorySubBean) beanList.get(i)));
                }

                return fs;
            }
            // A null list gives null fragments and, through getCount, an empty pager.
            return null;

        }

        public void changeNight() {
            // A non-null itembeans means fragments was built from it, so the loop below has a list
            // to walk.
            if (itembeans == null) {
                return;
            }
            for (PagerMagzineCategoryFragment pagerMagzineCategoryFragment : (List<PagerMagzineCategoryFragment>) fragments) {
                pagerMagzineCategoryFragment.changeNight();
            }

        }

        /**
         * 当主FRAGMENT分离时，各分页也分离
         */
        public void onDetach() {
            if (itembeans == null) {
                return;
            }
            for (PagerMagzineCategoryFragment pagerMagzineCategoryFragment : (List<PagerMagzineCategoryFragment>) fragments) {
                pagerMagzineCategoryFragment.onDetach();
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((CategorySubBean) itembeans.get(position)).name;
        }

        @Override
        public int getCount() {
            return (itembeans == null) ? 0 : itembeans.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Attaching pageListener on each request keeps detail clicks routed to this fragment.
            PagerMagzineCategoryFragment fragment = (fragments == null) ? null
                    : (PagerMagzineCategoryFragment) fragments.get(position);
            if (fragment != null) {
                fragment.setIBaseNewFragmnet(pageListener);
            }
            return fragment;
        }


        @Override
        public Parcelable saveState() {
            // Returning null stops FragmentStatePagerAdapter from saving page states, and
            // restoreState ignores what it is given, so no page state is carried over.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    private void cancelTask() {
        if (loadCbTask != null) {
            loadCbTask.cancel(true);
        }
        loadCbTask = null;
    }

    /**
     * Nothing is written to the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 来自搜索界面的搜索
     */
    public void searchGo(String searchKey) {
        // Example: key "abc" opens a list titled "搜索：abc"; the key goes in the action argument,
        // and brandId and searchKey are null.
        gotoMagzineList("搜索：" + searchKey, searchKey, null, null);
    }

    public void setData(PageListBean categoryData2) {
        this.categoryData = categoryData2;
        // A null result leaves the current pages untouched.
        if (categoryData != null) {
            adapter.setData(categoryData.items);
            // The tabs are bound after the adapter has data so the strip can take one title per
            // category from getPageTitle; the slide-to-top callback is empty.
            tabs.setViewPager(pager, new SlideTopListener() {
                @Override
                public void slideTop() {
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loadHandler != null) {
            // Removing the posted runnable stops the delayed first load from running after detach.
            loadHandler.removeCallbacksAndMessages(null);
        }
        cancelTask();

        if (adapter != null) {
            // Pages are detached along with this fragment before the adapter reference is dropped.
            adapter.onDetach();
        }

        if (loadingDialog != null) {
            loadingDialog.hideLoading();
        }

        // Views and data are released here; a later onCreateView rebuilds them through initView.
        loadingDialog = null;

        tabs = null;
        pager = null;
        categoryData = null;
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_magzine_category,
                null);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancelling here makes a running load's onPostExecute skip its work through the
        // isCancelled check.
        cancelTask();
        super.onDestroy();
    }

}
