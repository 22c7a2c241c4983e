/*
 * Shows a paged comment list for one item and lets the user post or delete comments. loadTask runs
 * one background fetch at a time and cancels any earlier one. Its result either replaces or
 * extends the adapter and records the next-page url, which decides whether the list offers more.
 * Pull-to-refresh and successful deletes reload the first page, and load-more follows nextUrl. A
 * comment posted in the send screen is added locally on return, without a reload.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.bratevel.common.adapter.CommentActionListener;
import com.bratevel.common.adapter.CommentAdapter;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.XListView;
import com.bratevel.xlistview.view.XListViewListener;

/**
 * 评论列表：extras "id" 与 "type"（0杂志，1杂志文章，2资讯，3互动），可发表评论、删除自己的评论
 */
public class CommentActivity extends BaseSecondActivity implements XListViewListener, OnClickListener, CommentActionListener {
	String id;
	int type;
	/**
	 * Next-page url from the last successful load. Null or empty ends paging.
	 */
	String nextUrl;
	XListView xlistview;
	CommentAdapter adapter;
	DataRepository lManager;
	private AsyncTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_comment);
		setTopbarTitle("评论");
		findViewById(R.id.at_comment_write_tv).setOnClickListener(this);
		xlistview = (XListView) findViewById(R.id.fg_xlistview);
		adapter = new CommentAdapter(this);
		adapter.setActionListener(this);
		xlistview.setAdapter(adapter);
		xlistview.setXListViewListener(this);
		lManager = DataRepository.getInstance(this);
		loadTask(null);
	}

	/**
	 * A null url loads the first page and replaces the list; a next-page url appends.
	 */
	final void loadTask(final String url) {
		// Cancelling first keeps an older, slower request from landing after this one and
		// overwriting its result.
		cancelTask();
		loadTask = new AsyncTask<Void, Void, SubjectBean>() {
			@Override
			protected SubjectBean doInBackground(Void... params) {
				return lManager.loadCommentList(id, url, type, 0);
			}

			@Override
			protected void onPostExecute(SubjectBean result) {
				super.onPostExecute(result);
				xlistview.stopRefresh();
				// Status 1 means success. On failure the list and nextUrl keep their old values
				// and the returned error is shown.
				if (result != null && result.status == 1) {
					if (url == null) {
						adapter.setComments(result.comments);
					} else {
						adapter.addComments(result.comments, true);
					}
					nextUrl = result.nextUrl;
				} else if (result != null) {
					CommonUtils.showToastMessage(CommentActivity.this, result.error);
				}
				// Set again after every load, failed ones included, from whatever nextUrl now
				// holds.
				xlistview.setNoMoreData(TextUtils.isEmpty(nextUrl));
				// The empty-state text depends on the adapter's total, so a failed reload of a
				// non-empty list keeps the list visible.
				if (adapter.getCount() == 0) {
					showNoDataTv();
				} else {
					hiddenNoDataTv();
				}
			}
		};
		loadTask.execute(new Void[0]);
	}

	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	@Override
	public void onRefresh(XListView listView) {
		loadTask(null);
	}

	@Override
	public void onLoadMore(XListView listView) {
		loadTask(nextUrl);
	}

	@Override
	public void onClick(View v) {
		ActivityNavigator.openSendCommentDefault(this, id, type, 0);
	}

	/**
	 * SendCommentActivity hands the posted comment over in AppState.subMediaList.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && AppState.subMediaList != null) {
			adapter.addComments(AppState.subMediaList, false);
			hiddenNoDataTv();
			// The shared list is cleared after use, so a later result does not add the same
			// comment twice.
			AppState.subMediaList = null;
		}
	}

	@Override
	public void deleteComment(final String commentId) {
		new AsyncTask<Void, Void, DeleteResult>() {
			@Override
			protected DeleteResult doInBackground(Void... params) {
				return lManager.deleteInteractComment(commentId, type);
			}

			@Override
			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				if (result != null && result.status == 1) {
					// After a successful delete the first page is reloaded instead of the row
					// being removed locally, so the list shows what the server now returns.
					loadTask(null);
				} else if (result != null) {
					CommonUtils.showToastMessage(CommentActivity.this, result.error);
				}
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending load, so its onPostExecute does not touch the destroyed views.
		cancelTask();
	}
}
