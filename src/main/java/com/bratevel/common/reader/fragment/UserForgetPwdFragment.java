/*
 * Resets a forgotten password from a phone number, an SMS verification code and a new password.
 * The view tree is built once in onCreateView, and the fragment itself listens for text changes
 * and clicks. Each edit re-checks the inputs to set the commit button's style. Commit validates
 * the inputs and runs the reset request on an AsyncTask. The code button starts a server request
 * on TaskExecutor and a once-per-second Timer, and both report to myHandler, which changes the
 * button text. onDestroy stops the task, the timer and any pending handler messages. Subclasses
 * decide what happens after success through forgetPwdSuccess.
 */
package com.bratevel.common.reader.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class UserForgetPwdFragment extends BaseNewFragment implements
		TextWatcher, View.OnClickListener {
	public interface IUserRegisterListener {
		public void registerSuccess();
	}

	private EditText phoneEt;
	private EditText passwordEt;
	private EditText verifyCodeEt;
	private TextView commitTv;
	private ImageView controlPwIv;
	/**
	 * True while the password is shown as plain text; starts false, so the field begins masked and
	 * the first toggle reveals it.
	 */
	private boolean mbDisplayFlg;
	private MyMaskImageView picNameIv;
	private MyMaskImageView picVerifyCodeIv;
	private MyMaskImageView picPwdIv;
	/**
	 * The "get code" button; it is disabled while the countdown runs and re-enabled by myHandler
	 * on what=1 or what=-1.
	 */
	MyNormalTextView getVerifyCodeTv;

	LoadingDialog loadPw;
	private View rootView;

	/**
	 * rootView is inflated here, and onCreateView returns it after this call, so every listener
	 * below is on the tree that is actually shown.
	 */
	private void initView() {
		rootView = LayoutInflater.from(act).inflate(
				R.layout.activity_user_forget_pwd, null);
		phoneEt = (EditText) rootView
				.findViewById(R.id.activity_register_et_email);
		passwordEt = (EditText) rootView
				.findViewById(R.id.activity_register_pwd_et);
		verifyCodeEt = (EditText) rootView
				.findViewById(R.id.activity_register_verify);
		commitTv = (TextView) rootView
				.findViewById(R.id.activity_register_commit_tv);
		getVerifyCodeTv = (MyNormalTextView) rootView
				.findViewById(R.id.activity_register_getcode);

		commitTv.setOnClickListener(this);
		getVerifyCodeTv.setOnClickListener(this);
		phoneEt.addTextChangedListener(this);
		passwordEt.addTextChangedListener(this);
		verifyCodeEt.addTextChangedListener(this);
		controlPwIv = (ImageView) rootView
				.findViewById(R.id.activity_login_iv_control_pwd);
		controlPwIv.setOnClickListener(this);

		picNameIv = (MyMaskImageView) rootView
				.findViewById(R.id.activity_register_pic_name);
		picVerifyCodeIv = (MyMaskImageView) rootView
				.findViewById(R.id.activity_register_pic_verify_code);
		picPwdIv = (MyMaskImageView) rootView
				.findViewById(R.id.activity_register_pic_pwd);

		picNameIv.setMaskedImageResource(R.drawable.ic_register_name, true);
		picPwdIv.setMaskedImageResource(R.drawable.ic_register_pwd, true);
		picVerifyCodeIv.setMaskedImageResource(R.drawable.ic_verify_code, true);

		setTopbarTitle("设置新密码", rootView);

		// The loading dialog and the repository are created here because doRegister and
		// handlerTiming use both of them.
		loadPw = new LoadingDialog(act);
		lManager = DataRepository.getInstance(act);
	}

	private void setNightStyle() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// The task is cancelled, the timer is stopped and handler messages are dropped. Without
		// this, a late result or countdown tick would touch this fragment's views after it is
		// destroyed.
		cancelLoadTask();
		if (timer != null) {
			timer.cancel();
		}
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void checkInputChange(String value) {
		// The red style needs a password of 6 to 20 characters and non-empty phone and code
		// fields. checkRegisterData accepts up to 30 characters, so a 25-character password shows
		// grey but still submits.
		if (passwordEt.getText().toString().length() >= 6
				&& passwordEt.getText().toString().length() <= 20
				&& phoneEt.getText().toString().length() != 0
				&& verifyCodeEt.getText().toString().length() != 0) {
			commitTv.setBackgroundResource(R.drawable.btn_red_selector);
		} else {
			commitTv.setBackgroundResource(R.drawable.btn_grey_selector);
		}
		if (passwordEt.getText().toString().length() > 0) {
			controlPwIv.setVisibility(View.VISIBLE);
		} else {
			controlPwIv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The same callback serves all three fields, so the changed text is passed along but
		// checkInputChange re-reads every field itself.
		checkInputChange(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	DataRepository lManager;

	/**
	 * The in-flight reset request, or null when there is none; cancelLoadTask clears it before a
	 * new one starts, so only one runs at a time.
	 */
	private AsyncTask registerTask;

	/**
	 * Called on success with the phone and the new password that were submitted, after clickBack
	 * has run.
	 */
	public abstract void forgetPwdSuccess(String name, String pwd);

	/**
	 * 取消请求任务
	 */
	private void cancelLoadTask() {
		if (registerTask != null) {
			registerTask.cancel(true);
		}
		registerTask = null;
	}

	/**
	 * 执行重设密码请求
	 */

	private void doRegister() {
		final String password = passwordEt.getText().toString();
		final String phone = phoneEt.getText().toString();
		final String verifyCode = verifyCodeEt.getText().toString();
		if (checkRegisterData(phone, password, verifyCode)) {
			// Any earlier request is cancelled first, so only the newest one's onPostExecute acts
			// on the result.
			cancelLoadTask();
			loadPw.showLoading();

			registerTask = new AsyncTask<Void, Void, DeleteResult>() {
				@Override
				protected DeleteResult doInBackground(Void... params) {
					return lManager.findPassword(phone, password, verifyCode);
				}

				protected void onPostExecute(DeleteResult res) {
					super.onPostExecute(res);
					// The dialog is hidden before the cancel check, so it closes whatever the
					// outcome.
					loadPw.hideLoading();
					// Success needs both status == 1 and success == 1. Any other non-null result
					// shows the server's message, and a null result shows a fixed tip.
					if (!isCancelled()) {
						if (res == null) {
							CommonUtils.showToastResource(act,
									R.string.tip_result_null_tip);
						} else if (res.status == 1) {
							if (res.success == 1) {
								clickBack();
								forgetPwdSuccess(phone, password);
							} else {
								CommonUtils.showToastMessage(act, res.message);
							}
						} else {
							CommonUtils.showToastMessage(act, res.message);
						}
					}
				}

				protected void onPreExecute() {
					super.onPreExecute();
				}
			};
			registerTask.execute(new Void[0]);
		}
	}

	private boolean checkRegisterData(String userName, String password,
			String verifyCode) {
		// The checks run in order and stop at the first failure, so only one toast appears. For
		// example, a 10-character phone fails the length-11 check before the password is looked
		// at.
		if (userName.length() == 0) {
			CommonUtils.showToastResource(act, R.string.tip_phone_empty);
			return false;
		}
		if (userName.length() != 11) {
			CommonUtils.showToastResource(act, R.string.tip_phone_format_error);
			return false;
		}
		if (password.length() == 0) {
			CommonUtils
					.showToastResource(act, R.string.tip_new_password_empty);
			return false;
		}
		if (password.length() < 6) {
			CommonUtils.showToastResource(act,
					R.string.tip_password_length_short_error);
			return false;
		}
		if (password.length() > 30) {
			CommonUtils.showToastResource(act,
					R.string.tip_password_length_long_error);
			return false;
		}
		if (verifyCode.length() == 0) {
			CommonUtils.showToastResource(act, R.string.tip_verify_code_empty);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_register_commit_tv:
			doRegister();
			break;
		case R.id.activity_login_iv_control_pwd:
			// While the password is masked, the click switches it to plain text and shows the hide
			// icon; otherwise it masks the field again.
			if (!mbDisplayFlg) {
				passwordEt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				controlPwIv.setImageResource(R.drawable.ic_hide_pwd);
			} else {
				passwordEt
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				controlPwIv.setImageResource(R.drawable.ic_show_pwd);
			}
			mbDisplayFlg = !mbDisplayFlg;
			passwordEt.postInvalidate();

			// 切换显示方式后，光标在最后面
			if (passwordEt.getText().toString().length() > 0) {
				Editable etable = passwordEt.getText();
				if (etable instanceof Spannable) {
					Spannable spanText = (Spannable) etable;
					Selection.setSelection(spanText, etable.length());
				}
			}
			break;
		case R.id.activity_register_getcode:
			handlerTiming();
			break;
		default:
			break;
		}
	}

	/**
	 * 重新获取短信验证码的响应
	 */
	Timer timer;
	/**
	 * Shared by the UI thread, which resets it to 100 on each start, and the timer thread, which
	 * counts it down; the initial 99 is always overwritten before use.
	 */
	int time = 99;
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 0 shows the seconds left from arg1. what 1 ends the countdown. what -1 shows an
			// error toast (msg.obj or a fallback text) and also ends the countdown early.
			switch (msg.what) {
			case 0:
				getVerifyCodeTv.setText(msg.arg1 + "秒重新获取");
				break;
			case 1:
				if (timer != null) {
					timer.cancel();
				}
				getVerifyCodeTv.setEnabled(true);
				getVerifyCodeTv.setText("获取验证码");
				setTextColorId(R.color.white);
				break;
			case -1:
				if (msg.obj == null) {
					CommonUtils.showToastMessage(act, "请求无数据!");
				} else {
					CommonUtils.showToastMessage(act, msg.obj.toString());
				}
				if (timer != null) {
					timer.cancel();
				}
				getVerifyCodeTv.setEnabled(true);
				getVerifyCodeTv.setText("获取验证码");
				setTextColorId(R.color.white);
				break;
			}
		};
	};

	final void setTextColorId(int textId) {
		getVerifyCodeTv.setTextColor(act.getResources().getColor(textId));
	}

	private void handlerTiming() {
		// Starting at 100: the first tick fires at once and shows 100, then one tick per second
		// shows 99 down to 1. When time reaches 0, the next tick sends what=1, which cancels the
		// timer and re-enables the button.
		time = 100;
		final String phone = phoneEt.getText().toString().trim();
		if (phone.length() != 11)
			CommonUtils.showToastMessage(act, "手机号码不正确!");
		else {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// The code request runs off the UI thread. A null result or status 0 posts
					// what=-1 to stop the countdown, and any other result lets the countdown run.
					DeleteResult result = lManager.requestValidateCode(phone,
							0, 1);
					if (result == null) {
						myHandler.obtainMessage(-1,
								act.getResources().getString(
										R.string.tip_result_null_tip))
								.sendToTarget();
					} else if (result.status == 0) {
						myHandler.obtainMessage(-1, result.message)
								.sendToTarget();
					}
				}
			});
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (time <= 0) {
						myHandler.sendEmptyMessage(1);
					} else {
						myHandler.obtainMessage(0, time--, 0).sendToTarget();
					}
				}
			}, 0, 1000);
			// The button is disabled at once, so a second click cannot start a second timer during
			// the countdown.
			getVerifyCodeTv.setEnabled(false);
			setTextColorId(R.color.read_day_line);
		}
	}

	@Override
	public void changeNight() {
		setNightStyle();
	}
}
