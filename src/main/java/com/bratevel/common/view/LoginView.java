/*
 * Builds the sign-in form and handles its buttons. Commit checks that phone and password are
 * filled in, then calls api.login on a background AsyncTask while the loading dialog shows. A
 * result with a uid is saved through AppPrefs before the listener's loginSuccess runs. The
 * forgot-password link goes to the listener, and the three social buttons open the single-sign-on
 * screen through ActivityNavigator.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 登录
 */
public final class LoginView implements View.OnClickListener {

	private View view;

	Context context;
	LoginListener listener;

	EditText nameField;//手机号码
	EditText passwordField;//密码

	LoadingDialog loader;
	DataRepository api;

	public LoginView(Context context, LoginListener l) {
		this.context = context;
		this.listener = l;

		view = LayoutInflater.from(context).inflate(R.layout.view_user_login, null);
		nameField = (EditText) view.findViewById(R.id.activity_login_et_name);
		passwordField = (EditText) view.findViewById(R.id.activity_login_et_pwd);
		view.findViewById(R.id.activity_login_tv_commit).setOnClickListener(this);
		view.findViewById(R.id.activity_login_tv_forget).setOnClickListener(this);
		view.findViewById(R.id.activity_login_tv_sina).setOnClickListener(this);
		view.findViewById(R.id.activity_login_tv_qq).setOnClickListener(this);
		view.findViewById(R.id.activity_login_tv_weixin).setOnClickListener(this);

		loader = new LoadingDialog(context);
		api = DataRepository.getInstance(context);
	}

	public final View getView() {
		return view;
	}

	/**
	 * 填充账号和密码
	 */
	public final void fillAccount(String account, String pwd) {
		// Only sets the field text; nothing is submitted until commit is tapped.
		nameField.setText(account);
		passwordField.setText(pwd);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_tv_commit:
			final String name = nameField.getText().toString().trim();
			// The name is trimmed but the password is taken as typed, so a password of only spaces
			// passes the empty check.
			final String password = passwordField.getText().toString();
			if (name.length() == 0) {
				CommonUtils.showToastResource(context, R.string.tip_phone_empty);
			} else if (password.length() == 0) {
				CommonUtils.showToastResource(context, R.string.tip_password_empty);
			} else {
				// The loader is hidden again in onPostExecute on every outcome.
				loader.showLoading();
				new AsyncTask<Void, Void, UserBean>() {
					@Override
					protected UserBean doInBackground(Void... params) {
						return api.login(name, password);
					}

					@Override
					protected void onPostExecute(UserBean user) {
						loader.hideLoading();
						// Null means there was no usable response. A user without a uid carries
						// the server's error text.
						if (user == null) {
							CommonUtils.showToastResource(context, R.string.tip_result_null_tip);
						} else if (user.uid != null) {
							AppPrefs.saveUserInfo(context, user);
							listener.loginSuccess();
						} else {
							CommonUtils.showToastMessage(context, user.error);
						}
					}
				}.execute();
			}
			break;
		case R.id.activity_login_tv_forget:
			listener.clickGotoUserForgetPw();
			break;
		case R.id.activity_login_tv_sina:
			// Each social button passes its own code to openSsoLogin: 1, 2 or 3.
			ActivityNavigator.openSsoLogin(context, 1);
			break;
		case R.id.activity_login_tv_qq:
			ActivityNavigator.openSsoLogin(context, 2);
			break;
		case R.id.activity_login_tv_weixin:
			ActivityNavigator.openSsoLogin(context, 3);
			break;
		}
	}
}
