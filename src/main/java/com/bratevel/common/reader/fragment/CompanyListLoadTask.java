/*
 * Fetches one page of companies on a background thread through loadAvailableCompanies. A null or
 * empty url means the first page, and any other url means the next page. On the UI thread the
 * result either replaces the list through setData or is appended to the fragment's current data.
 */
package com.bratevel.common.reader.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.bean.ListingBean;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

class CompanyListLoadTask extends AsyncTask<Void, Void, ListingBean> {
    private final String url;
    final CompanyListFragment fragment;
    CompanyListLoadTask(CompanyListFragment fragment,String url){
        this.fragment=fragment;
        this.url=url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected ListingBean doInBackground(Void... arg0) {
        return fragment.lManager.loadAvailableCompanies(url);
    }

    @Override
    protected void onPostExecute(ListingBean result) {
        super.onPostExecute(result);
        // A cancelled task leaves the dialog and the list as they are.
        if (!this.isCancelled()) {
            fragment.loadPw.hideLoading();
            // Only a first-page load stops the pull-down indicator.
            if (TextUtils.isEmpty(url)) {
                fragment.xlistview.stopRefresh();
            }
            if (result != null) {
                if (TextUtils.isEmpty(url)) {
                    // Status 0 shows the server error, and an empty first page shows the no-data
                    // tip. In both cases the current list stays.
                    if (result.status == 0) {
                        CommonUtils.showToastMessage(fragment.act, result.error);
                        return;
                    }else{
                        if(result.items==null||result.items.size()==0){
                            CommonUtils.showToastResource(fragment.act, R.string.common_nodata_tip);
                            return;
                        }else{
                            fragment.setData(result);
                        }
                    }

                } else {
                    // The page is merged into fragment.cpybean in place. This needs an earlier
                    // first page, which onLoadMore checks before it passes a url.
                    fragment.cpybean.nextUrl = result.nextUrl;
                    if (result.items != null) {
                        fragment.cpybean.items.addAll(result.items);
                    }
                    fragment.setData(fragment.cpybean);
                }
            }
        }
    }
}
