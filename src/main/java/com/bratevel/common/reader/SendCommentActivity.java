/*
 * Shows a comment input over a dimmed backdrop. It reads the target id, type, target, reply
 * comment id and hint from the extras and posts the text through DataRepository.postComment on an
 * AsyncTask. AppState.currentTag holds the draft across openings: onCreate restores it, finish()
 * saves any non-empty text, and a successful post clears it. On success the new CommentBean goes
 * into AppState.subMediaList and the id into AppState.currentKeyword, and RESULT_OK is returned
 * with an empty intent, so the caller must read AppState. Tapping the backdrop, the back key and
 * the editor's own back callback all close through the hideAnim fade.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.KeyboardUtil;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyEditText;
import com.bratevel.common.view.OnBackListener;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;

public class SendCommentActivity extends Activity implements OnClickListener {
	LoadingDialog loadPw;
	TextView commitTv;
	MyEditText contentEt;

	DataRepository lManager;
	String id;
	Activity act;
	private View view;
	private int type = 0;
	int statu = -1;
	int target;
	String replyCommentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		super.onCreate(savedInstanceState);
		// getExtras() returns null when the intent carries no extras, so this activity must be
		// started with a bundle.
		id = getIntent().getExtras().getString("id");
		type = getIntent().getExtras().getInt("type");
		target = getIntent().getExtras().getInt("target");
		replyCommentId = getIntent().getExtras().getString("commentId");
		hintText = getIntent().getExtras().getString("hint");

		setContentView(R.layout.activity_send_comment);
		view = findViewById(R.id.at_send_comment_view);
		view.setOnClickListener(this);
		// Alpha 100 out of 255 dims the backdrop drawable only partly, so the screen beneath stays
		// visible.
		view.getBackground().setAlpha(100);
		commitTv = (TextView) findViewById(R.id.at_magizne_comment_tv_submit);
		commitTv.setOnClickListener(this);
		contentEt = (MyEditText) findViewById(R.id.at_magizne_comment_et);
		// MyEditText reports back presses itself, which lets the fade-out close the screen while
		// the keyboard is up.
		contentEt.setBackListener(new OnBackListener() {

			@Override
			public void onBack() {
				hideAnim();
			}
		});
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
		contentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// statu records the submit label's state: 0 means theme colour, -1 means grey. The
				// theme colour is applied only on the move from empty to non-empty, so typing "a"
				// then "ab" recolours once.
				if (s.toString().length() > 0) {
					if (statu != 0) {
						commitTv.setTextColor(CommonUtils
								.getThemeColor(act));
						statu = 0;
					}
				} else {
					statu = -1;
					commitTv.setTextColor(getResources().getColor(
							R.color.grey_normal_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		loadPw = new LoadingDialog(this);
		lManager = DataRepository.getInstance(this);
		// A saved draft takes precedence; the hint is shown only when there is no draft.
		mcontent = AppState.currentTag;
		if (!TextUtils.isEmpty(mcontent)) {
			contentEt.setText(mcontent);
			contentEt.setSelection(mcontent.length());
		} else {
			if (!TextUtils.isEmpty(hintText)) {
				contentEt.setHint(hintText);
			}
		}
	}

	private String mcontent;
	private String hintText;

	/**
	 * The keyboard is hidden when the fade starts and the activity finishes when it ends, so
	 * closing always waits for the animation.
	 */
	final void hideAnim() {
		Animation anim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				KeyboardUtil.hideSoftInput(act);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				SendCommentActivity.this.finish();
			}
		});
		view.startAnimation(anim);
	}

	final void submitComment() {
		String atm_edt = contentEt.getText().toString();
		// Whitespace-only text is rejected, but accepted text is sent untrimmed.
		if (atm_edt.trim().length() == 0) {
			CommonUtils.showToastMessage(this, "请输入内容");
		} else {
			addCommentTask(atm_edt, type);
		}
	}

	@Override
	public void finish() {
		// Every close path passes through here, so unsent non-empty text becomes the draft for the
		// next opening.
		String saveContent = contentEt.getText().toString();
		if (!TextUtils.isEmpty(saveContent)) {
			AppState.currentTag = saveContent;
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.at_send_comment_view:
			hideAnim();
			break;
		case R.id.at_magizne_comment_tv_submit:
			submitComment();
			break;
		default:
			break;
		}
	}

	private AsyncTask addCommentTask;

	/**
	 * Cancels with interruption and clears the field, so a finished or cancelled task is never
	 * cancelled twice.
	 */
	private void canceAddCommentTask() {
		if (addCommentTask != null) {
			addCommentTask.cancel(true);
		}
		addCommentTask = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once cancelled, the AsyncTask runs onCancelled instead of onPostExecute, so no toast or
		// finish() reaches the destroyed activity.
		canceAddCommentTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			hideAnim();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void addCommentTask(final String content, final int type) {
		// Only one post runs at a time; a second submit cancels the first before showing the
		// loading dialog.
		canceAddCommentTask();
		loadPw.showLoading();
		addCommentTask = new AsyncTask<Void, Void, CommentBean>() {

			@Override
			protected CommentBean doInBackground(Void... params) {
				return lManager.postComment(id, content,
						type, target, replyCommentId);
			}

			@Override
			protected void onPostExecute(CommentBean result) {
				loadPw.hideLoading();
				super.onPostExecute(result);
				// A null result only hides the loading dialog. Status 1 counts as success, and any
				// other status shows result.error.
				if (!isCancelled() && result != null) {
					if (result.status == 1) {
						AppState.currentTag = null;
						// 表示发布成功
						CommonUtils.showToastMessage(
								getApplicationContext(),"发表成功");
						// The field is cleared before finish(), otherwise finish() would save the
						// posted text back into AppState.currentTag as a draft.
						contentEt.setText("");
						List<CommentBean> loves = new ArrayList<CommentBean>();
						loves.add(result);
						Intent intent = new Intent();
						// The new comment goes to the caller through AppState as a one-element
						// list, not through the result intent.
						AppState.subMediaList = loves;
						AppState.currentKeyword = id;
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
