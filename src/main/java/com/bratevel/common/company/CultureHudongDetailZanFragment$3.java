package com.bratevel.common.company;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.bean.GroupBean;
import com.bratevel.common.data.DataRepository;

/**
 * Loads one page of users who praised the item. Tag 0 requests the first page with a null link and
 * replaces the list. Other tags request nextUrl and append.
 */
class CultureHudongDetailZanFragment$3 extends AsyncTask<Void, Void, GroupBean> {
	final CultureHudongDetailZanFragment fragment;
	private final int tag;
	CultureHudongDetailZanFragment$3(CultureHudongDetailZanFragment fragment, int tag) {
		this.fragment = fragment;
		this.tag= tag;
	}
	protected GroupBean doInBackground(Void... params) {
		if(tag == 0){
			DataRepository repository = fragment.lManager;
			Activity activity = fragment.act;
			return repository.loadPraiseList(fragment.aid,null);
		} else {
			DataRepository repository = fragment.lManager;
			Activity activity = fragment.act;
			return repository.loadPraiseList(fragment.aid,fragment.nextUrl);
		}
	}
	
	protected void onPostExecute(GroupBean data) {
		super.onPostExecute(data);
		// A cancelled task, a null result or a status other than 1 leaves the list unchanged.
		if ((!isCancelled()) && (data != null) && (data != null) && (data.status == 1)) {
			
			 if(data!=null){
				 fragment.nextUrl = data.nextUrl;
			 }
			if (tag == 0) {
				// The listener gets the praise total with tag 0 and a null bean.
				fragment.refreshCountListner.refreshCount(data.total, 0, null);
				fragment.mCommentListAdapter.setData(data.users);fragment.mCommentListAdapter.notifyDataSetChanged();
			}else {
				fragment.mCommentListAdapter.addData(data.users, true);
				fragment.mCommentListAdapter.notifyDataSetChanged();
				 // Passes true once the response has no next page link.
				 fragment.mListView.stopLoadMore((data != null ? TextUtils.isEmpty(data.nextUrl) : true));
			}
			fragment.isLoadingMoreComment = false;
		} else if (!isCancelled()) {
			if (tag != 0) {
				fragment.mListView.stopLoadMore(false);
			}
			fragment.isLoadingMoreComment = false;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
