/*
 * Shows the current company's announcements in a pull-down list. onCreate reads the company id and
 * the staleness flag, and onCreateView builds the list and starts the first load from local data.
 * Each load runs in a GongGaoLoadTask, which calls back into setData and the list's no-more-data
 * state. Refresh restarts the first page and load more appends the page at itembean.nextUrl. Only
 * one task is kept in loadTask, and each new load cancels the one before it.
 */
package com.bratevel.common.reader.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.adapter.InfoListAdapter3;
import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.XListViewAddBanner;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

import java.util.Map;

@SuppressLint("ValidFragment")
public abstract class CompanyGongGaoFragment extends BaseNewFragment implements XListViewListener {
    ArticleInfoBean itembean;
    XListViewAddBanner xlistview;
    private InfoListAdapter3 adapter;
    private View rootView;
    DataRepository lManager;
    private AsyncTask loadTask;
    private Map recordMap;
    private String cId;
    /**
     * Set in onCreate from isAnnouncementsStale(cId). GongGaoLoadTask clears it after it starts
     * the single automatic refresh.
     */
    boolean isAutoFlush = true;

    /**
     * The task is cancelled with interruption allowed, and the reference is cleared so a later
     * call has nothing to cancel.
     */
    private void cancelTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * Every load passes through here. Flag 0 replaces the list from loadAnnouncements, and flag 1
     * appends the page fetched from url.
     */
    private void loadTask(int flag, boolean isByLocal, String url, String cid) {
        cancelTask();
        loadTask = new GongGaoLoadTask(this, flag, url, isByLocal, cid);
        loadTask.execute();
    }

    @Override
    public void changeNight() {
        // Only the content layout's background changes with read mode. The adapter's refresh
        // handles the rows.
        View contentView = rootView.findViewById(R.id.content_layout);
        if (contentView != null) {
            if (AppPrefs.isReadModel(getActivity())) {
                contentView.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
            } else {
                contentView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map from loadFavFor(cId) is read again and handed to the adapter, so rows are marked
        // by its state after the returning screen closes.
        recordMap = lManager.loadFavFor(cId);
        adapter.setReadIds(recordMap);
        adapter.notifyDataSetChanged();
        Logger.error("mg", "...OnActivityResult...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cId = AppPrefs.getCompanyId(act);
        Logger.error("mg", "cId" + cId);
        // lManager must be set in onCreate, because onCreateView calls loadFavFor and the first
        // load task runs through it.
        lManager = DataRepository.getInstance(act);
        isAutoFlush = lManager.isAnnouncementsStale(cId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_gongao_company, null);
        xlistview = (XListViewAddBanner) rootView
                .findViewById(R.id.fg_xlistview);
        adapter = new InfoListAdapter3(act, 2);
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(this);
        xlistview.setBannerEnabled(false);
        // recordMap is read before the first setData, so the adapter gets it together with the
        // first data.
        recordMap = lManager.loadFavFor(cId);
        setTopbarTitle(getResources().getString(R.string.title_culture_anno),
                rootView);
        // 隐藏返回按钮
        rootView.findViewById(R.id.common_second_topbar_iv_back).setVisibility(
                View.GONE);
        // itembean is cleared only in onDetach, so a recreated view reuses the data it already
        // holds instead of loading again.
        if (itembean != null) {
            setData(itembean);
        } else {
            loadTask(0, true, null, cId);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.error("mg", "onDestroyView");
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // The running task is cancelled before the references it uses are dropped.
        cancelTask();
        xlistview = null;
        adapter = null;
        lManager = null;
        itembean = null;
        Logger.error("mg", "onDetach");
    }

    @Override
    public void onLoadMore(XListView listview) {
        // itembean must already be set by an earlier load. If its nextUrl is empty,
        // GongGaoLoadTask falls back to loadAnnouncements.
        loadTask(1, false, itembean.nextUrl, cId);
    }

    @Override
    public void onRefresh(XListView listview) {
        // A pull-down always fetches with isByLocal false, and GongGaoLoadTask then stops the
        // refresh indicator.
        loadTask(0, false, null, cId);
    }

    /**
     * A null result is ignored and the current data stays. The banner is shown only for a
     * non-empty top.
     */
    public void setData(ArticleInfoBean itembean) {
        // The top list decides the banner. For example, a result with two top entries shows them
        // in the banner, and an empty or null top hides it.
        if (itembean != null) {
            this.itembean = itembean;
            adapter.setData(itembean, recordMap, cId);
            if (this.itembean.top!=null&&this.itembean.top.size()>0){
                xlistview.setBannerEnabled(true);
                xlistview.setBannerData(this.itembean.top);
            }else{
                xlistview.setBannerEnabled(false);
            }
        }
    }
}
