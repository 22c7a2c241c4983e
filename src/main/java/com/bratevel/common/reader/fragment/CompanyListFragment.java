/*
 * Lists the companies the user can switch to. initview shows the loading dialog and posts a
 * DelayedLoadRunnable, which starts the first CompanyListLoadTask after 360 ms. Results come back
 * through setData into CompanyListAdapter. Refresh reloads the first page, and load more passes
 * the stored nextUrl. Picking a company goes through CompanySwitchDialog to loadAddCpTask, whose
 * AddCompanyTask reads lManager and loadPw from this fragment. Each of the two task fields keeps
 * at most one task, and the old one is cancelled before a new one starts.
 */
package com.bratevel.common.reader.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.ListingBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

public class CompanyListFragment extends BaseNewFragment implements XListViewListener{
    XListView xlistview;
    ListingBean cpybean;
    private CompanyListAdapter mListAdapter;
    DataRepository lManager = null;
    private AsyncTask loadTask = null;
    private AsyncTask loadAddCPTask = null;
    private int tag;
    public void setTag(int tag) {
        this.tag = tag;
    }
    /**
     * The loading dialog is shown by initview and loadAddCpTask and hidden by the tasks when they
     * finish.
     */
    LoadingDialog loadPw;
    Handler myHandler = new Handler();
    private void cancelAddCpTask() {
        if (loadAddCPTask != null) {
            loadAddCPTask.cancel(true);
        }
        loadAddCPTask = null;
    }
    private void cancelTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }
    private void initview(View v) {
        xlistview=(XListView)v.findViewById(R.id.fg_xlistview);
        xlistview.setXListViewListener(this);
        mListAdapter = new CompanyListAdapter(this);
        xlistview.setAdapter(mListAdapter);
        setTopbarTitle(getResources().getString(R.string.title_company_list), v);
        // lManager and loadPw must exist before the delayed load is posted, because the tasks read
        // both from this fragment.
        lManager = DataRepository.getInstance(act);
        loadPw = new LoadingDialog(act);

        loadPw.showLoading();
        // The first load starts 360 ms later. onDestroy removes this callback if it has not run
        // yet.
        myHandler.postDelayed(new DelayedLoadRunnable(this), 360);
    }
    final void loadAddCpTask(BookData cpyNb){
        loadPw.showLoading();
        cancelAddCpTask();
        loadAddCPTask = new AddCompanyTask(this,cpyNb);
        loadAddCPTask.execute(new Void[0]);
    }
    final void loadTask(String nextUrl) {
        cancelTask();
        loadTask = new CompanyListLoadTask(this,nextUrl);
        loadTask.execute(new Void[0]);
    }
    @Override
    public void changeNight() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmeng_company_list, null);
        initview(rootView);
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending runnables are removed so the delayed load cannot start after the fragment is
        // destroyed.
        myHandler.removeCallbacksAndMessages(null);
        cancelTask();
    }
    @Override
    public void onLoadMore(XListView listview) {
        // Load more does nothing until a page has set a non-empty nextUrl.
        if (cpybean != null && !TextUtils.isEmpty(cpybean.nextUrl)) {
            loadTask(cpybean.nextUrl);
        }
    }
    @Override
    public void onRefresh(XListView listview) {
        loadTask(null);
    }
    protected void setData(ListingBean cpybean) {
        this.cpybean = cpybean;
        if (this.cpybean != null) {
            mListAdapter.setData(this.cpybean.items);

            // An empty nextUrl means the last page. For example, a page without nextUrl calls
            // setNoMoreData(true).
            boolean isEnable = cpybean == null ? true : TextUtils
                    .isEmpty(cpybean.nextUrl);
            xlistview.setNoMoreData(isEnable);
        }
    }
}
