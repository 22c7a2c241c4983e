/*
 * Shows purchase records as two swipeable tabs. initView, called from onCreateView, creates two
 * BuyRecordFragment pages with "unpurchase" first and "purchase" second, and puts them in fgLists.
 * MyPagerAdapter then returns them by position alongside a matching title array. Activity results
 * are passed on only to the unpaid page. Instance state is not kept: onSaveInstanceState writes
 * nothing, and the adapter's saveState returns null while restoreState ignores its argument.
 */
package com.bratevel.common.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.PagerSlidingTabStrip;
import com.bratevel.common.view.SlideTopListener;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

public class UserBuyRecordFragment extends BaseNewFragment{
    private View rootView;
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private BuyRecordFragment alreadyPayedFragment;
    private BuyRecordFragment notPayedFragment;
    private MyPagerAdapter adapter;
    /**
     * Index order must match MyPagerAdapter.titles: position 0 is the unpaid page, position 1 the
     * paid one.
     */
    List fgLists;
     private void setNightStyle(){
         if(AppPrefs.isReadModel(act)){
             pager.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
             tabs.setBackgroundColor(getResources().getColor(R.color.black));
         }else{
             pager.setBackgroundColor(getResources().getColor(R.color.white));
             tabs.setBackgroundColor(getResources().getColor(R.color.grey_bg_light_color));
         }
     }

    @Override
    public void changeNight() {
        setNightStyle();
        // adapter stays null until initView runs; when set, notifying it redraws the pages after
        // the background change.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    protected void initView() {
        fgLists=new ArrayList();
        setTopbarTitle(getResources().getString(R.string.title_buy_record), rootView);
        tabs = (PagerSlidingTabStrip) rootView
                .findViewById(R.id.fg_information_tabs);
        tabs.setExpandTabs();
        int tab_normal = getResources().getColor(R.color.tab_normal_color);
        int tab_pressed= getResources().getColor(R.color.common_red_color);
        tabs.setTextColors(tab_normal, tab_pressed);
        pager = (ViewPager) rootView.findViewById(R.id.fg_information_viewpage);
        alreadyPayedFragment = new BuyRecordFragment("purchase");
        notPayedFragment= new BuyRecordFragment("unpurchase");
        // Unpaid first so it appears under the first title.
        fgLists.add(notPayedFragment);
        fgLists.add(alreadyPayedFragment);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // The slide-to-top callback is left empty.
        tabs.setViewPager(pager, new SlideTopListener() {

            @Override
            public void slideTop() {

            }
        });
        setNightStyle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the unpaid page receives results; the paid page does not.
        if(notPayedFragment!=null)
            notPayedFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_user_buy_record, null);
        // Views are built here rather than in onActivityCreated because initView needs rootView.
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Neither calls super nor writes any state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {


    }
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * getCount is taken from this array, so the two titles fix the page count at 2.
         */
        private String[] titles = {"未完成订单", "已完成订单"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // fgLists is a raw List, so each page is cast back to Fragment.
            return (Fragment)fgLists.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Saved pager state is ignored here, matching saveState returning null.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        public void onDetach() {
        }
    }
}
