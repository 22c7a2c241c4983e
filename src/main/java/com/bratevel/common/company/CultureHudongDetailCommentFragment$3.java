package com.bratevel.common.company;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.data.DataRepository;

/**
 * Loads one page of comments off the UI thread. Tag 0 requests the first page with a null link and
 * replaces the list. Other tags fetch nextUrl and append.
 */
class CultureHudongDetailCommentFragment$3 extends AsyncTask<Void, Void, SubjectBean> {
	final CultureHudongDetailCommentFragment fragment;
	private final int tag;
	CultureHudongDetailCommentFragment$3(CultureHudongDetailCommentFragment fragment,int tag) {
		this.fragment = fragment;
		this.tag= tag;
	}
	
	protected SubjectBean doInBackground(Void... params) {
		DataRepository repository = fragment.lManager;
		Activity activity = fragment.act;
		return repository.loadCommentList(fragment.aid, tag == 0 ? null : fragment.nextUrl,3,fragment.target);
	}
	
	protected void onPostExecute(SubjectBean data) {
		super.onPostExecute(data);
		// A cancelled task, a null result or a status other than 1 leaves the list unchanged.
		if ((!isCancelled()) && (data != null) && (data != null) && (data.status == 1)) {
			fragment.nextUrl = data.nextUrl;
			if (tag == 0) {
				fragment.mCommentListAdapter.setData(data.comments);fragment.mCommentListAdapter.notifyDataSetChanged();
				// Reports the comment total to the listener with tag 2 and the whole bean.
				fragment.refreshCountListner.refreshCount(data.total, 2, data);
			}else {
				fragment.mCommentListAdapter.addData(data.comments, true);
				fragment.mCommentListAdapter.notifyDataSetChanged();
				 if(data!=null){
					 // Passes true once the response has no further page link.
					 fragment.mListView.stopLoadMore(TextUtils.isEmpty(data.nextUrl));
				 }else{
					 fragment.mListView.stopLoadMore(true);
				 }
			}
			fragment.isLoadingMoreComment = false;
		} else {
			if (tag != 0) {
				fragment.mListView.stopLoadMore(TextUtils.isEmpty(fragment.nextUrl));
			}
			fragment.isLoadingMoreComment = false;
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
