/*
 * Hosts a login form and a registration form in one content area and switches between them from
 * the top bar. Layout inflation happens in onCreateView, while view wiring and the first display
 * of the login form wait until onActivityCreated. The form views are created lazily and kept, so
 * switching reattaches the same instances. Login and registration success both end in the
 * subclass's successLogin, called with the request code that was stored.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.LoginListener;
import com.bratevel.common.view.LoginView;
import com.bratevel.common.view.RegisterListener;
import com.bratevel.common.view.RegisterView;
import com.bratevel.mobileforyouyue.reader.R;

public abstract class UserLoginRegisterFragment extends BaseNewFragment
		implements View.OnClickListener, LoginListener, RegisterListener {
	private LoginView mLoginView;
	private RegisterView mRegisterView;
	private LinearLayout contentLayout;
	private TextView centerTv;
	private TextView rightTv;
	/**
	 * 0 while the login form is shown and 1 while the registration form is shown; onClick reads it
	 * to decide which form to switch to.
	 */
	private int showTag = 0;
	private View rootView;
	/**
	 * Set by setRequestCode; it stays 0 until that method is called, and is passed to successLogin
	 * on success.
	 */
	private int requestCode;

	private void initView() {
		contentLayout = (LinearLayout) rootView
				.findViewById(R.id.at_user_login_reg_layout_content);
		setTopbarTitle("", rootView);
		centerTv = (TextView) rootView
				.findViewById(R.id.at_user_login_reg_tv_center);
		centerTv.setOnClickListener(this);
		rightTv = (TextView) rootView
				.findViewById(R.id.at_user_login_reg_tv_right);
		rightTv.setOnClickListener(this);
		setNightStyle();
		showLogin();
	}

	private void setNightStyle() {
		// When AppPrefs.isReadModel is true the content area gets the night black background,
		// otherwise white; changeNight re-applies this.
		if (AppPrefs.isReadModel(act)) {
			contentLayout.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			contentLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
	}

	/**
	 * 填充注册的邀请码
	 */
	private void setRegisterInvietCode(String result) {
		// The form is switched to registration only if the register view was never built. If it
		// exists but the login form is showing, the code is written without switching.
		if (mRegisterView == null) {
			showRegister();
		}
		mRegisterView.setInviteCode(result);
	}

	/**
	 * 显示登陆
	 */
	private void showLogin() {
		if (mLoginView == null) {
			mLoginView = new LoginView(act, this);
		}
		// removeAllViews detaches the other form first, so only one form is in contentLayout at a
		// time.
		contentLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(mLoginView.getView(), params);
		showTag = 0;
		centerTv.setText(getResources().getString(R.string.title_login));
		rightTv.setText(getResources().getString(R.string.title_register));
	}

	private void showRegister() {
		if (mRegisterView == null) {
			mRegisterView = new RegisterView(act, this);
		}
		contentLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(mRegisterView.getView(), params);
		showTag = 1;
		centerTv.setText(getResources().getString(R.string.title_register));
		rightTv.setText(getResources().getString(R.string.title_login));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.activity_user_register_login, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The invite code comes back in the "result" extra. The register view is shown first if it
		// does not exist yet, since the code is written into it.
		case 85:
			if (data != null) {
				setRegisterInvietCode(data.getStringExtra("result"));
			}
			break;
		// A RESULT_OK here is treated as a finished login and goes through the same loginSuccess
		// path as the form's own callback.
		case 201:
			if (resultCode == Activity.RESULT_OK) {
				loginSuccess();
			}
			break;
		}
	}

	public abstract void successLogin(int requestCode);

	public void setAutoLoginValue(String account, String pwd) {
		// Before onActivityCreated has built the login view, the call does nothing and the values
		// are dropped.
		if (mLoginView != null) {
			mLoginView.fillAccount(account, pwd);
		}
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	@Override
	public void loginSuccess() {
		successLogin(requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.at_user_login_reg_tv_right:
			// Only the right-hand text switches forms; clicks on the center text reach the default
			// branch and do nothing.
			if (showTag == 0) {
				showRegister();
			} else {
				showLogin();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void changeNight() {
		setNightStyle();
	}

	@Override
	public void registerSuccess() {
		successLogin(requestCode);
	}
}
