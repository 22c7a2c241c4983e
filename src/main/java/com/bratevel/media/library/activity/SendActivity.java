/*
 * Screen for posting a comment or a feed entry with media. A SendCallback fragment collects the
 * text and picks, then calls send. send starts a SendTask, which uploads through commentService to
 * url. onCreate reads the post kind from AppState, and onDestroy resets AppState.currentIndex and
 * currentCode.
 */
package com.bratevel.media.library.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bratevel.common.util.AppState;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.capture.MediaPickFragment;
import com.bratevel.media.view.upload.UploadBuilder;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

public class SendActivity extends FragmentActivity {
	private MediaPickFragment fragment = null;
	private AsyncTask sendTask = null;
	UploadBuilder commentService;
	int type;
	String url;
	LoadingDialog loadingDialog;

	/**
	 * Creates the fragment lazily so that onCreate and onActivityResult use the same instance.
	 */
	private MediaPickFragment getFragment() {
		if (fragment == null) {
			fragment = new SendCallback(this);
		}
		return fragment;
	}

	/**
	 * 发布评论或动态
	 * 
	 */

	public final void send(String comment, int type, List<MediaItem> images) {
		// Cancels an upload that is still running so only the newest one reports; cancel(true) may
		// interrupt its thread.
		if (sendTask != null) {
			sendTask.cancel(true);
		}
		sendTask = null;
		loadingDialog.showLoading();
		sendTask = new SendTask(this, comment, type, images);
		sendTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the gallery that SendCallback opened under request 1 arrive at the
		// activity, so they are passed on to the fragment.
		getFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_main);
		type = AppState.currentMode;
		// currentIndex 1 selects the comment endpoint and 0 the publish endpoint; any other value
		// leaves url null.
		if (AppState.currentIndex == 1) {
			// 评论
			url = "http://reader.example/v1/api/action/comment/add";
		} else if (AppState.currentIndex == 0) {
			// 发布
			url = "http://reader.example/v1/api/interact/add";
		}
		commentService = new UploadBuilder();
		loadingDialog = new LoadingDialog(SendActivity.this);
		showFragment(getFragment());
	}

	private void showFragment(MediaPickFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_content_layout,fragment);
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.currentIndex = 0;
		AppState.currentCode = null;
	}
}
