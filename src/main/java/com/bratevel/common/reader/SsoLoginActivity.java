/*
 * Completes a third-party login chosen by the extra "tag" (1 Sina, 2 QQ, 3 WeChat) and then signs
 * the user in to the app's server. setData receives the authorization result, and the
 * "sso_callback" broadcast also feeds into it; both store it in mBean and start doLogin. If the
 * server returns a uid but a status other than 1, a phone-binding form appears. In that form, the
 * get-code button starts a 100-second countdown driven by a Timer posting to myHandler, and commit
 * runs doLogin again with the phone and code attached to mBean. A successful login saves the user
 * info, sets RESULT_OK and finishes.
 */
package com.bratevel.common.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.share.AuthResult;
import com.android.share.ShareSsoActivity;
import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class SsoLoginActivity extends ShareSsoActivity {

	LoadingDialog loadPw;

	int tag;

	AuthResult mBean ;

	private AsyncTask loginTask;

	LinearLayout contentLayout;

	EditText phoneEt ;

	EditText codeEt ;

	private MyNormalTextView commitTv;

	MyNormalTextView getCodeTv;

	private MyMaskImageView phonePicIv,codePicIv;

	DataRepository lManager;

	Timer timer;

	/**
	 * True only between onCreate and the first onResume, so onResume can tell the initial resume
	 * from a later return.
	 */
	private boolean iscreate;

	private RegisterReceiver receiver;

	class RegisterReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				// Only the "sso_callback" action is handled; missing extras or a wrong type are
				// caught and printed instead of crashing the receiver.
				if(intent.getAction().equals("sso_callback")){
					mBean = (AuthResult) intent.getExtras().getSerializable("bean");
					Log.e("info", "--------------:reveiver");
					setData(mBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	private void cancelLoadTask(){
		if(loginTask!=null){
			loginTask.cancel(true);
		}
		loginTask = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sso_login);
		Bundle bundle = getIntent().getExtras();
		tag = bundle.getInt("tag");
		loadPw = new LoadingDialog(this);
		lManager = DataRepository.getInstance(this);
		receiver = new RegisterReceiver();


		initBindView();

		iscreate = true;

		setTopbarTitle("登录");


		IntentFilter filter = new IntentFilter();
		filter.addAction("sso_callback");
		registerReceiver(receiver, filter);
		if(tag == 1){
			gotoSina();
		}else if(tag == 2){
			gotoQQ();
		}else if(tag == 3){
			gotoWeixin();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// For WeChat, if a later resume arrives with no auth result yet, the screen closes.
		if(tag == 3 && !iscreate && mBean == null){
			finish();
		}
		iscreate = false;
	}

	private void gotoWeixin() {
		initWXHandler();
		ssoWeixin();

	}

	private void gotoQQ() {
		initQQHandler();
		login(SHARE_MEDIA.QQ);
	}

	private void gotoSina() {
		initSinaHandler();
		login(SHARE_MEDIA.SINA);
	}

	@Override
	protected void setData(AuthResult mBean) {
		super.setData(mBean);
		this.mBean = mBean;
		doLogin(this.mBean);
	}

	/**
	 * Seconds left on the verification-code countdown, reset to 100 on each request.
	 */
	int time = 100;

	/**
	 * Runs on the thread that created the activity, so worker and timer threads post here to touch
	 * views: 0 is a tick with the seconds in arg1, 1 ends the countdown, -1 is a failed request
	 * with the toast text in obj, and 2 is success, which needs no action.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				break;
			case 0:
				getCodeTv.setText(msg.arg1+"秒重新获取");
				break;
			case 1:
				if(timer != null){
					timer.cancel();
				}
				getCodeTv.setEnabled(true);
				getCodeTv.setText("获取验证码");
				setTextColorId(R.color.white);

				break;
			case -1:
				if(msg.obj == null){
					CommonUtils.showToastMessage(SsoLoginActivity.this, "请求无数据!");
				}else{
					CommonUtils.showToastMessage(SsoLoginActivity.this, msg.obj.toString());
				}
				if(timer != null){
					timer.cancel();
				}
				getCodeTv.setEnabled(true);
				getCodeTv.setText("获取验证码");
				setTextColorId(R.color.white);
			default:
				break;
			}
		}

	};

	final void setTextColorId(int id) {
		getCodeTv.setTextColor(getResources().getColor(id));
	}

	final void  handlerTiming(){
		time = 100;
		final String phone = phoneEt.getText().toString().trim();
		// Only the length is checked, so any 11-character input is accepted.
		if(phone.length() != 11){
			CommonUtils.showToastMessage(this, "手机号码不正确!");
		}else{
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// The network request runs on TaskExecutor, and its outcome reaches the UI
					// only through myHandler messages.
					DeleteResult result = lManager.requestValidateCode(phone,0,3);
					if(result == null){
						myHandler.obtainMessage(-1, getResources().getString(R.string.tip_result_null_tip)).sendToTarget();
					}else if(result.status == 0){
						myHandler.obtainMessage(-1, result.message).sendToTarget();
					}else{
						myHandler.obtainMessage(2,result).sendToTarget();
					}
				}
			});

			timer = new Timer();
			// Fires immediately and then every second. Ticks show 100 down to 1 because time--
			// posts the value before decrementing, and the tick after that, about 100 s in, sends
			// 1 to re-enable the button.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(time <= 0){
						myHandler.sendEmptyMessage(1);
					}else{
						myHandler.obtainMessage(0, time--, 0).sendToTarget();
					}

				}
			}, 0, 1000);
			// The button is disabled right away, so repeated clicks cannot start another countdown
			// while one is running.
			getCodeTv.setEnabled(false);
			setTextColorId(R.color.read_day_line);
		}

	}

	private void initBindView(){
		contentLayout = (LinearLayout) findViewById(R.id.at_sso_login_bind_layout);

		phonePicIv = (MyMaskImageView) findViewById(R.id.at_sso_login_phone_pic);

		codePicIv = (MyMaskImageView) findViewById(R.id.at_sso_login_verify_pic);

		phonePicIv.setMaskedImageResource(R.drawable.ic_phone_pic,true);

		codePicIv.setMaskedImageResource(R.drawable.ic_verify_code,true);

		phoneEt = (EditText) findViewById(R.id.at_sso_login_et_phone);

		codeEt = (EditText) findViewById(R.id.at_sso_login_et_verify);

		commitTv = (MyNormalTextView) findViewById(R.id.at_sso_login_tv_commit);

		getCodeTv = (MyNormalTextView) findViewById(R.id.at_sso_login_tv_getcode);

		getCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handlerTiming();

			}
		});

		commitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(phoneEt.getText().toString().length() == 0){

					CommonUtils.showToastResource(SsoLoginActivity.this, R.string.tip_phone_empty);

				}else if(phoneEt.getText().toString().length() != 11){

					CommonUtils.showToastResource(SsoLoginActivity.this, R.string.tip_phone_format_error);

				}else if(codeEt.getText().toString().length() == 0){

					CommonUtils.showToastResource(SsoLoginActivity.this, R.string.tip_verify_code_empty);

				}else{

					// mBean is the auth result from the earlier setData; the form only becomes
					// visible after that first login attempt.
					mBean.phone = phoneEt.getText().toString();

					mBean.verifyCode = codeEt.getText().toString();

					doLogin(mBean);
				}

			}
		});


	}

	public void doLogin(final AuthResult authResult){
		loadPw.showLoading();

		loginTask = new AsyncTask<Void, Void, UserBean>(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected UserBean doInBackground(Void... params) {
				// On the first attempt phone and verifyCode are whatever the auth result holds;
				// the binding form fills them in for the retry.
				return lManager.ssoLogin(tag, authResult.iconUrl,authResult.name,authResult.userId,authResult.sex,authResult.phone, authResult.verifyCode);
			}
			@Override
			protected void onPostExecute(UserBean result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if(isCancelled()){
					return;
				}
				if(result == null){
					CommonUtils.showToast("连接超时", SsoLoginActivity.this);
					// A null phone marks the first, form-less attempt, so the screen closes. Once
					// the user has entered a phone, the form stays open for another try.
					if(authResult.phone == null){
						finish();
					}
				}else{

					if(result.uid != null)
					{
						if(result.status == 1)
						{
							AppPrefs.saveUserInfo(SsoLoginActivity.this,  result);
							CommonUtils.showToast("登录成功", SsoLoginActivity.this);
							setResult(RESULT_OK);
							finish();
						}else{
							// A uid with a status other than 1 means the account needs a phone
							// binding, so the form is revealed instead of finishing.
							contentLayout.setVisibility(android.view.View.VISIBLE);

						}

					}
					else
					{
						CommonUtils.showToast(result.error, SsoLoginActivity.this);
						if(authResult.phone == null){
							finish();
						}
					}
				}
			}

		};
		loginTask.execute(new Void[0]);

	}

	@Override
	public void finish() {
		super.finish();
		// Resets the shared list position and cancels any pending login so its result is not
		// applied after closing.
		AppState.lastPosition = -1;
		cancelLoadTask();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the timer thread no longer posts to myHandler once the screen is
		// destroyed.
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	
	/**
	 * Sets the title, makes the back arrow finish, colors the content by read mode and tints the
	 * top bar with the theme color.
	 */
	public void setTopbarTitle(String text){
		TextView tvtitle = (TextView) findViewById(R.id.common_second_topbar_tv_title);
		if (tvtitle != null) {
			tvtitle.setText(text);

		}
		ImageView iv_bac = (ImageView) findViewById(R.id.common_second_topbar_iv_back);
		if(iv_bac != null){
			iv_bac.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		View content=findViewById(R.id.content_layout);
		if(content!=null){
			if(AppPrefs.isReadModel(this)){
				content.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
			}else{
				content.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
		View topbar=findViewById(R.id.topbar_bg);
		if(topbar!=null){
			topbar.setBackgroundColor(CommonUtils.getThemeColor(this));
		}
	}


}
