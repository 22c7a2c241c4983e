/*
 * Registration request for RegisterView: it reads the five form fields, calls the repository's
 * register off the main thread, and then, on the main thread, hides the loader and reports the
 * outcome. A user with a uid is stored through AppPrefs.saveUserInfo before the listener is told.
 */
package com.bratevel.common.view;

import android.os.AsyncTask;

import com.bratevel.common.bean.UserBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

final class RegisterTask extends AsyncTask {
	final RegisterView owner;
	RegisterTask(RegisterView view) {owner = view;}
	@Override
	protected final Object doInBackground(Object... params) {
		// 注册参数
		String phone = owner.emailField.getText().toString();
		String password = owner.passwordField.getText().toString();
		String name = owner.nameField.getText().toString();
		String verifyCode = owner.verifyCodeField.getText().toString();
		String inviteCode = owner.inviteCodeField.getText().toString();

		return owner.api.register(phone,password,name,verifyCode,inviteCode);
	}
	@Override
	protected final void onPostExecute(Object result) {
		UserBean user = (UserBean) result;

		super.onPostExecute(user);
		owner.loader.hideLoading();
		if (isCancelled()) return;

		// Null means there was no usable response; a non-null uid marks success, and any other
		// user carries its reason in error.
		if(user==null){
			CommonUtils.showToastResource(owner.context, R.string.tip_result_null_tip);
		}
		else if(user.uid!=null){
			AppPrefs.saveUserInfo(owner.context, user);
			CommonUtils.showToastMessage(owner.context, "\u6ce8\u518c\u6210\u529f");

			owner.listener.registerSuccess();
		}else{
			CommonUtils.showToastMessage(owner.context,user.error);
		}

	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
