/*
 * Shows a message input on the same layout as the comment screen, with a nearly transparent
 * backdrop, and posts the text through DataRepository.postMessage on an AsyncTask. A draft in
 * AppState.currentTag is restored on open and saved only when the backdrop is tapped. The back key
 * and finish() do not save it. On success the returned DetailBean is published in
 * AppState.currentChannel, the draft is cleared, and RESULT_OK is returned with an empty intent.
 * Every close uses the fade/bottom-out transition set in finish().
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.KeyboardUtil;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

public class SendZGACActivity extends Activity implements OnClickListener {
	LoadingDialog loadPw;
	private TextView commitTv;
	EditText contentEt;
	DataRepository lManager;
	private int target;
	Activity act;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		super.onCreate(savedInstanceState);
		target = getIntent().getExtras().getInt("target");
		setContentView(R.layout.activity_send_comment);
		view = findViewById(R.id.at_send_comment_view);
		view.setOnClickListener(this);
		// Alpha 10 out of 255 leaves the backdrop almost fully transparent.
		view.getBackground().setAlpha(10);
		commitTv = (TextView) findViewById(R.id.at_magizne_comment_tv_submit);
		commitTv.setOnClickListener(this);
		contentEt = (EditText) findViewById(R.id.at_magizne_comment_et);
		contentEt.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the send action submits. Returning false keeps the editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					submitComment();
				}
				return false;
			}
		});
		loadPw = new LoadingDialog(this);
		lManager = DataRepository.getInstance(this);
		// Only the draft is restored; this screen sets no hint.
		mcontent = AppState.currentTag;
		if (!TextUtils.isEmpty(mcontent)) {
			contentEt.setText(mcontent);
			contentEt.setSelection(mcontent.length());
		}
	}

	private String mcontent;

	final void submitComment() {
		String atm_edt = contentEt.getText().toString();
		// Whitespace-only input is rejected, but accepted text is sent untrimmed.
		if (atm_edt.trim().length() == 0) {
			CommonUtils.showToastMessage(this, "请输入评论内容");
		} else {
			addCommentTask(atm_edt);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so this transition replaces the default exit animation.
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.at_send_comment_view:
			// This is the only path that keeps unsent text as a draft; the keyboard is hidden
			// explicitly before closing.
			String saveContent = contentEt.getText().toString();
			if (!TextUtils.isEmpty(saveContent)) {
				AppState.currentTag = saveContent;
			}
			KeyboardUtil.hideSoftInput(act);
			finish();
			break;
		case R.id.at_magizne_comment_tv_submit:
			submitComment();
			break;
		default:
			break;
		}
	}

	private AsyncTask addCommentTask;

	private void canceAddCommentTask() {
		if (addCommentTask != null) {
			addCommentTask.cancel(true);
		}
		addCommentTask = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		canceAddCommentTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key closes right away without saving the draft or hiding the keyboard here.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void addCommentTask(final String content) {
		// Any earlier post is cancelled first, so only the latest submission can deliver a result.
		canceAddCommentTask();
		loadPw.showLoading();
		addCommentTask = new AsyncTask<Void, Void, DetailBean>() {

			@Override
			protected DetailBean doInBackground(Void... params) {
				return lManager.postMessage(content);
			}

			@Override
			protected void onPostExecute(DetailBean result) {
				loadPw.hideLoading();
				super.onPostExecute(result);
				// A null result only hides the loading dialog; any status other than 1 shows
				// result.error.
				if (!isCancelled() && result != null) {
					if (result.status == 1) {
						AppState.currentTag = null;
						// 表示发布成功
						CommonUtils.showToastMessage(
								getApplicationContext(),"发表成功");
						contentEt.setText("");
						Intent intent = new Intent();
						// The caller receives the posted DetailBean through
						// AppState.currentChannel, because the result intent carries no extras.
						AppState.currentChannel = result;
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						CommonUtils.showToastMessage(act,
								result.error);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		addCommentTask.execute(new Void[0]);
	}
}
