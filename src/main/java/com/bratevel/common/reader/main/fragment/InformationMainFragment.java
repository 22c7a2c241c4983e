/*
 * Shows a row of category tabs over a ViewPager, each tab an InformationFragment. When the view is
 * created a background AsyncTask fetches the category list from DataRepository; setData then
 * splits it into tab items and tag ids, puts a local entry and, when a company id is stored, an
 * industry entry at the front, and rebuilds MyPagerAdapter while keeping the current page index if
 * it still exists. The add icon opens AddInformationTagsActivity with request code 150, and a
 * result code of 1 without data for request 150 or 205 reloads the categories and registers push.
 * Night mode, visibility and results are forwarded to the pages, and onDetach cancels the load and
 * drops view references.
 */
package com.bratevel.common.reader.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.PageListBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.log.Logger;
import com.bratevel.common.push.PushRegistrar;
import com.bratevel.common.reader.AddInformationTagsActivity;
import com.bratevel.common.reader.fragment.InformationFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.PagerSlidingTabStrip;
import com.bratevel.common.view.SlideTopListener;
import com.bratevel.mobileforyouyue.reader.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InformationMainFragment extends BaseMainFragment {


    /////////////////////////////////////////////////////////////////////////////////
    // implements BaseMainFragmnet
    /////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_information_main, null);
    }

    private ImageView addIv;
    DataRepository repository;
    @Override
    public void initView(View mainView) {
        addIv = (ImageView) mainView.findViewById(R.id.fg_information_add_iv);
        tabs = (PagerSlidingTabStrip) mainView.findViewById(R.id.fg_information_tabs);
        mainView.findViewById(R.id.topbar_bg).setBackgroundColor(CommonUtils.getThemeColor(getActivity()));
        int bgColor =getResources().getColor(R.color.white);
        int textColor = getResources().getColor(R.color.white);
        // The tab strip gets the same white for both of its colours.
        tabs.setTextColors(bgColor, textColor);
        pager = (ViewPager) mainView.findViewById(R.id.fg_information_viewpage);
        // repository and progressPopup must be assigned before loadCbTask runs, because
        // onPreExecute shows progressPopup and doInBackground reads repository.
        repository = DataRepository.getInstance(getActivity());
        progressPopup = new LoadingDialog(getActivity());
        loadCbTask(true);//获取栏目结构
        addIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity currAct =act;
                Intent intent = new Intent(currAct, AddInformationTagsActivity.class);
                // Request code 150 is handled in onActivityResult, where result code 1 with no
                // data starts a reload of the tabs.
                currAct.startActivityForResult(intent, 150);
                currAct.overridePendingTransition(R.anim.bottom_in_anim, R.anim.fade_no);
            }
        });
    }

    @Override
    public void flushBottomUI() {

    }

    @Override
    public void changeNight() {
        super.changeNight();
        // adapter stays null until the first category load has finished.
        if (adapter != null) {
            adapter.changeNight();
        }
    }




    @Override
    public Fragment getMainFragment() {
        return null;
    }



    /////////////////////////////////////////////////////////////////////////////////
    // implements Fragment
    /////////////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // thatFragment is given to every InformationFragment the adapter builds, so it is set
        // before initView starts the load.
        thatFragment = this;
        View v = getView(inflater);
        initView(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // All cleanup is best-effort: any exception, including a missing mChildFragmentManager
        // field, is printed and the steps after the failing one are skipped. The task is cancelled
        // first so a late onPostExecute cannot call setData on the views nulled below.
        try {
            cancelTask();
            if (adapter != null) adapter.onDetach();
            if (progressPopup != null) progressPopup.hideLoading();

            progressPopup = null;
            tabs = null;
            pager = null;
            adapter = null;
            // 通过反射清空子FragmentManager的引用
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible matters; the current page is then told to show itself.
        if(!hidden){
            if(adapter!=null){
            	adapter.showFragment();
            }
        }
    }
    
    ////////////////////////////////////各种私有私有域////////////////////////////////////
    InformationMainFragment thatFragment;

    // view
    private PagerSlidingTabStrip tabs;
    ViewPager pager;
    private BaseDialog warnPw;

    /**
     * Tab entries in display order; MyPagerAdapter keeps this same list, not a copy, and handlerCB
     * clears and refills it on every load. tagIds holds the ids of items with type 2, which never
     * become tabs.
     */
    private List mainItembeans = new ArrayList() ;
    private List tagIds = new ArrayList() ;
    LoadingDialog progressPopup;

    /* **********************************************************************************
     *
     * 初始化
     *
     *
     * ********************************************************************************** */

    private AsyncTask loadCbTask;
    private void cancelTask() {
        if (loadCbTask != null)
            loadCbTask.cancel(true);
        loadCbTask = null;
    }
    /**
     * Cancels any running load first, so only the latest request can reach setData.
     */
    private void loadCbTask(final boolean isMain) {
        cancelTask();
        loadCbTask = new AsyncTask<Void, Void, PageListBean>() {

            @Override
            protected PageListBean doInBackground(Void... params) {
                return repository.fetchCategory(0);
            }
            @Override
            protected void onPostExecute(PageListBean result) {
                super.onPostExecute(result);
                // After cancel, AsyncTask normally skips onPostExecute; this check guards the case
                // where it still arrives, and onDetach hides the loading dialog itself.
                if (!isCancelled()) {
                    setData(result);
                    progressPopup.hideLoading();
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressPopup.showLoading();
            }
        };
        loadCbTask.execute(new Void[0]);
    }



    /**
     * A new adapter is built on every load. The index is read before the adapter is replaced: on
     * page 3 with a new list of 3 tabs (indices 0 to 2), getCount 3 is not above 3, so the pager
     * goes back to page 0.
     */
    public void setData(PageListBean pagePt) {
        adapter = new MyPagerAdapter(getChildFragmentManager());

        int currIndex = pager.getCurrentItem();

        // Must run before adapter.setData, because it fills the mainItembeans list the adapter
        // receives.
        handlerCB(pagePt);


        adapter.setData(this.mainItembeans);
        pager.setAdapter(adapter);
        // A slide-top gesture on the tab strip is passed on to the page currently shown.
        tabs.setViewPager(pager, new SlideTopListener() {
            @Override
            public void slideTop() {
            	slidingTop();
            }
        });
        if (adapter.getCount() <= currIndex) {
            currIndex = 0;
        }
        pager.setCurrentItem(currIndex, false);
    }

    final void slidingTop() {
    	InformationFragment currFg = adapter.getItem(pager.getCurrentItem());
    	currFg.slidingTop();
    }

    /**
     * Example: items A (type 1), B (type 2) and C (type 1) with a stored company id give tagIds
     * [B.id] and tabs [industry, local, A, C]. The industry entry is inserted at 0 after the local
     * one, pushing local to index 1. A null result or null item list still yields the local tab
     * and, if applicable, the industry tab.
     */
    private void handlerCB(PageListBean pageBean) {
        this.mainItembeans.clear();
        this.tagIds.clear();
        if (pageBean == null || pageBean.items == null) {
        } else {
            // The raw list is cast without checks, so every item must be a CategorySubBean.
            for (CategorySubBean item : (List<CategorySubBean>) pageBean.items) {
                if (item.type == 2) {
                    this.tagIds.add(item.id);
                    continue;
                }
                this.mainItembeans.add(item);
            }
        }

        CategorySubBean localBean = new CategorySubBean();
        localBean.id = null;
        localBean.icon = null;
        localBean.name = "本地";
        mainItembeans.add(0, localBean);
        // 行业
        if (AppPrefs.getCompanyId(act) != null) {
            CategorySubBean companyBean = new CategorySubBean();
            companyBean.id = AppPrefs.getCompanyIndustryId(act);
            companyBean.icon = null;
            companyBean.name = "行业";
            mainItembeans.add(0, companyBean);
        }
        Logger.error("mg", "handlerCB :  " + this.tagIds.size());
    }

    /**
     * Returns the live list, so its contents change on the next load.
     */
    public List getTagIds() {
        Logger.error("mg", "tagIds :  " + this.tagIds.size());
        return this.tagIds;
    }

    private MyPagerAdapter adapter;


    //生成适配器
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List itembeans;
        private List fragments;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private List getInformationFragments(List itembeans) {
            if (itembeans != null) {
                List fragments = new ArrayList();
                for (int i = 0; i < itembeans.size(); i++) {
                    InformationFragment fg = new InformationFragment();
                    Bundle b = new Bundle();
                    // Each item must be Parcelable, or the cast throws ClassCastException.
                    b.putParcelable("skey", (Parcelable) itembeans.get(i));
                    b.putBoolean("skey1", false);
                    fg.setArguments(b);
                    fg.setInformationMianFragment(thatFragment);
                    fragments.add(fg);
                }
                return fragments;
            }
            return null;
        }

        public void onDetach() {
            // itembeans and fragments are assigned together in setData, so the itembeans check
            // also guards fragments.
            if (itembeans != null) {
                for (InformationFragment fg : (List<InformationFragment>) this.fragments) {
                    fg.onDetach();
                }
            }
        }

        public void changeNight() {
            if (itembeans != null) {
                for (InformationFragment fg : (List<InformationFragment>) this.fragments) {
                    fg.changeNight();
                }
            }
        }

        public void showFragment() {
            if (itembeans != null) {
                getItem(pager.getCurrentItem()).showFragment();
            }
        }


        public void setData(List itembeans) {
            this.itembeans = itembeans;
            this.fragments = getInformationFragments(itembeans);
            //强制更新
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((CategorySubBean) itembeans.get(position)).name;
        }

        @Override
        public int getCount() {
            return this.itembeans == null ? 0 : this.itembeans.size();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        public CategorySubBean getCategorySubBean(int index) {
            return (CategorySubBean) this.itembeans.get(index);
        }



        @Override
        public InformationFragment getItem(int position) {
            // The position must be within getCount; a null fragment list gives null instead of a
            // page.
            return fragments == null ? null : (InformationFragment) fragments.get(position);
        }

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

        public List getInformationFragments() {
            return fragments;
        }
    }

    /* **********************************************************************************
     *
     * 页面跳转
     *
     *
     * ********************************************************************************** */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.error("any", "---->" + data + "resultCode :" + resultCode);
        if (data == null) {
            // && binds before ||, so this is true only for result code 1 with request code 205 or
            // 150.
            if (requestCode == 205 && resultCode == 1 || resultCode == 1 && requestCode == 150) {
                loadCbTask(true);

                new PushRegistrar(act).registerPush();
                // loadCbTask runs asynchronously, so adapter and pager still hold the previous
                // tabs here; the old current page receives the result and forceFlush.
                InformationFragment currFg = adapter.getItem(pager.getCurrentItem());
                currFg.onActivityResult(requestCode, resultCode, data);
                currFg.forceFlush();
            }
        } else {
            // Any result that carries data goes only to the current page, whatever its codes.
            InformationFragment currFg = adapter.getItem(pager.getCurrentItem());
            currFg.onActivityResult(requestCode, resultCode, data);
        }
    }
}
