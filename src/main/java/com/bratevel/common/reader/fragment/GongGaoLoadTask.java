/*
 * Loads announcements for company cid. Flag 0 replaces the list through loadAnnouncements, locally
 * or remotely as isByLocal says. Flag 1 with a url fetches the next page through loadFeedByUrl and
 * appends it to fragment.itembean. Results reach the list through fragment.setData and
 * setNoMoreData.
 */
package com.bratevel.common.reader.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.bean.ArticleInfoBean;

class GongGaoLoadTask extends AsyncTask<Void, Void, ArticleInfoBean> {
	private final int flag;
	private final String url;
	private final String cid;
	private final boolean isByLocal;
	final CompanyGongGaoFragment fragment;
	GongGaoLoadTask(CompanyGongGaoFragment fragment,int flag,String url,boolean isByLocal,String cid){
		this.fragment=fragment;
		this.flag=flag;
		this.url=url;
		this.isByLocal=isByLocal;
		this.cid=cid;
	}
	@Override
	protected ArticleInfoBean doInBackground(Void... arg0) {
		// Flag 1 with an empty url falls through to loadAnnouncements.
		if (flag != 0 && !TextUtils.isEmpty(url)) {
			return fragment.lManager.loadFeedByUrl(url, cid);
		} else {
			return fragment.lManager.loadAnnouncements(isByLocal,cid);
		}
	}
	@Override
	protected void onPostExecute(ArticleInfoBean result) {
		super.onPostExecute(result);
		// A cancelled task applies no data, but it still stops the indicator and sets the no-more
		// state.
		if(this.isCancelled()){
            fragment.xlistview.stopRefresh();
            boolean isEnable = result != null ? TextUtils.isEmpty(result.nextUrl)
                    : true;
            fragment.xlistview.setNoMoreData(isEnable);
		}else{
			switch (flag) {
	        case 0:
	            fragment.setData(result);
	            // Only a remote load stops the refresh indicator.
	            if(!isByLocal){
					fragment.xlistview.stopRefresh();
				}
	            boolean isEnable = result != null ? TextUtils.isEmpty(result.nextUrl)
	                    : true;
	            fragment.xlistview.setNoMoreData(isEnable);
	            // After local data, a stale list triggers one autoRefresh. Clearing isAutoFlush
	            // stops later local loads from doing the same.
	            if(isByLocal&&fragment.isAutoFlush){
					// 本地数据加载后自动触发一次下拉刷新
					fragment.xlistview.autoRefresh();
					fragment.isAutoFlush=false;
				}
	            break;
	        case 1:
	            // A null result or null items ends paging through setNoMoreData(true).
	            if (result != null && result.items != null) {
	            	fragment.itembean.nextUrl = result.nextUrl;
	            	fragment.itembean.items.addAll(result.items);
	            	fragment.setData(fragment.itembean);
		            boolean isEnable1 = result != null ? TextUtils
		                    .isEmpty(result.nextUrl) : true;
		            fragment.xlistview.setNoMoreData(isEnable1);
	            } else {
	                fragment.xlistview.setNoMoreData(true);
	            }
	            break;
			}
		}
	}
}
