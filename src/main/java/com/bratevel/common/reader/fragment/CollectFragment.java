/*
 * Hosts two tabs in a ViewPager, one for the magazine collection and one for the article
 * collection, with a tab strip above them. The pager adapter is attached 360 ms after initView
 * through delayHandler, and onDestroy removes that pending callback. Both page fragments are
 * created once and kept in fields, and the adapter neither saves nor restores page state. A
 * magazine tap travels from MagzinePage through clickMagzineDetail to iset, cast to
 * ICollectFragment.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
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

import com.bratevel.common.reader.fragment.ifc.ICollectFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.PagerSlidingTabStrip;
import com.bratevel.common.view.SlideTopListener;
import com.bratevel.mobileforyouyue.reader.R;

public class CollectFragment extends BaseNewFragment {

    PagerSlidingTabStrip tabs;
    ViewPager pager;
    MyPagerAdapter adapter;
    CollectMagzineFragment mCollectMagzineFragment;
    CollectArticalFragment mCollectArticalFragment;
    private View rootView;
    private final Handler delayHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_user_collect, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * 点击Item事件
     */
    final void clickMagzineDetail(String id) {
        // Nothing happens while iset is null.
        if (iset != null)
            ((ICollectFragment) iset).clickMagzineDetail(id);
    }

    private void setNightStyle() {
        if (AppPrefs.isReadModel(act)) {
            pager.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
            tabs.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            pager.setBackgroundColor(getResources().getColor(R.color.white));
            tabs.setBackgroundColor(getResources().getColor(R.color.grey_bg_light_color));
        }
    }

    /**
     * 修改主题
     */
    @Override
    public void changeNight() {
        setNightStyle();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void initView() {
        setTopbarTitle(getResources().getString(R.string.title_collect), rootView);
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.fg_information_tabs);
        tabs.setExpandTabs();
        int unselectedColor = getResources().getColor(R.color.tab_normal_color);
        // Selected tab text uses the theme colour; unselected text uses the fixed
        // tab_normal_color.
        int selectedColor = CommonUtils.getThemeColor(act);
        tabs.setTextColors(unselectedColor, selectedColor);
        pager = (ViewPager) rootView.findViewById(R.id.fg_information_viewpage);
        setNightStyle();
        // Creating the adapter and binding the tabs are deferred by 360 ms; until the runnable
        // runs, adapter is null, which changeNight checks for.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = new MyPagerAdapter(getChildFragmentManager());
                pager.setAdapter(adapter);
                tabs.setViewPager(pager, new SlideTopListener() {
                    @Override
                    public void slideTop() {

                    }
                });
            }
        }, 360);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed runnable if the fragment is destroyed within the 360 ms window, so it
        // never touches the pager afterwards.
        delayHandler.removeCallbacksAndMessages(null);
    }


    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = {"杂志收藏", "文章收藏"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int postion) {
            // Position 0 is the magazine page and any other position is the article page; each is
            // created on first request and then reused from its field.
            if (postion == 0) {
                if (mCollectMagzineFragment == null)
                    mCollectMagzineFragment = new MagzinePage(CollectFragment.this);
                return mCollectMagzineFragment;
            }
            if (mCollectArticalFragment == null)
                mCollectArticalFragment = new CollectArticalFragment();
            return mCollectArticalFragment;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null here, with restoreState left empty, means the adapter does not
            // persist page fragment state.
            return null;
        }

        public void onDetach() {
        }
    }

    /** A named static class, since the support library refuses to add anonymous fragments. */
    public static class MagzinePage extends CollectMagzineFragment {
        CollectFragment host;

        /**
         * No-argument constructor for when the system re-creates the fragment; host is then set in
         * onAttach.
         */
        public MagzinePage() {
        }

        MagzinePage(CollectFragment host) {
            this.host = host;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // host is taken from the parent fragment on each attach and replaces the constructor
            // value, so after re-creation it points at the current CollectFragment.
            host = (CollectFragment) getParentFragment();
        }

        @Override
        protected void clickMagzineDetailByMagId(String mageID) {
            // Forwards the magazine id up to the hosting CollectFragment.
            host.clickMagzineDetail(mageID);
        }
    }

}
