/*
 * Builds the form for redeeming a company card and submits it. The constructor inflates the
 * layout, shows the card's name and description, and wires the get-code and commit views to
 * onClick. A commit shows the loading dialog and calls useCard on a background thread. Back on the
 * UI thread, it either saves the returned user and tells the listener, or shows a toast.
 * Subclasses change what is sent by overriding useCard, and the package-visible fields are there
 * for them.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 使用企业卡（未登录）：卡的信息，加上手机号、验证码和密码，和卡一起提交
 */
public class CompanyCardView implements View.OnClickListener {

	View contentView;
	Context context;
	CompanyCardListener listener;
	CompanyCardInfo card;
	EditText phoneEt, codeEt, pwdEt;
	LoadingDialog loader;
	DataRepository api;

	public CompanyCardView(Context context, CompanyCardListener l, CompanyCardInfo card) {
		this.context = context;
		this.listener = l;
		this.card = card;
		contentView = LayoutInflater.from(context).inflate(R.layout.view_company_card, null);
		((TextView) contentView.findViewById(R.id.company_card_tv_name)).setText(card.name);
		((TextView) contentView.findViewById(R.id.company_card_tv_des)).setText(card.des);
		phoneEt = (EditText) contentView.findViewById(R.id.company_card_et_phone);
		codeEt = (EditText) contentView.findViewById(R.id.company_card_et_code);
		pwdEt = (EditText) contentView.findViewById(R.id.company_card_et_pwd);
		contentView.findViewById(R.id.company_card_tv_getcode).setOnClickListener(this);
		contentView.findViewById(R.id.company_card_tv_commit).setOnClickListener(this);
		loader = new LoadingDialog(context);
		api = DataRepository.getInstance(context);
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * 未登录：账号、密码和验证码随卡一起提交
	 */
	UserBean useCard() {
		// Runs on the AsyncTask's background thread. The account id is left null, and the entered
		// phone, password and code go with the card number and password.
		return api.useCard(null, phoneEt.getText().toString(), pwdEt.getText().toString(),
				codeEt.getText().toString(), card.cardNumber, card.password);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.company_card_tv_getcode) {
			// The phone is read and trimmed on the UI thread, before the runnable is handed to
			// TaskExecutor.
			final String phone = phoneEt.getText().toString().trim();
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					api.requestValidateCode(phone, 0, 3);
				}
			});
			return;
		}
		loader.showLoading();
		new AsyncTask<Void, Void, UserBean>() {
			@Override
			protected UserBean doInBackground(Void... params) {
				return useCard();
			}

			@Override
			protected void onPostExecute(UserBean user) {
				loader.hideLoading();
				// A null result gets a generic toast and a user with a uid counts as success. Any
				// other user carries a server error message, which is shown.
				if (user == null) {
					CommonUtils.showToastResource(context, R.string.tip_result_null_tip);
				} else if (user.uid != null) {
					AppPrefs.saveUserInfo(context, user);
					listener.loginCompanySuccess();
				} else {
					CommonUtils.showToastMessage(context, user.error);
				}
			}
		}.execute();
	}
}
