/*
 * Looks up a company card from a typed or scanned number, with a password when needed, and passes
 * the result, with the number and password filled in, to the host through
 * ICompanCardInputFragment. The commit button sends both fields to loadCardBeanTask when the
 * password field is visible; otherwise chargeResult uses the number's length to either show the
 * password field or split the text into number and password. Scanner results come back to
 * onActivityResult under request code 84 and take the same chargeResult path. It also opens
 * WebYouhuiActivity and offers a confirm dialog before placing a phone call.
 */
package com.bratevel.common.reader.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.common.bean.CompanyCardInfo;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.reader.WebYouhuiActivity;
import com.bratevel.common.reader.fragment.ifc.ICompanCardInputFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public class CompanyCardInputFragment extends BaseNewFragment implements View.OnClickListener, TextWatcher {

	private View rootView;
	private EditText numberEt, pwdEt;
	private TextView nextStepPwdTv;
	private MyMaskImageView rightIv;
	private MyNormalTextView kefuTv, youhuiTv;
	DataRepository lManager;
	LoadingDialog loadPw;
	/**
	 * Only one lookup task is kept; a new lookup cancels the previous one first.
	 */
	private AsyncTask loadCardBeanTask;
	/**
	 * Last card info that came back with a nonzero status.
	 */
	CompanyCardInfo mCardBean;

	private void cancelCardBeanTask() {
		if (loadCardBeanTask != null)
			loadCardBeanTask.cancel(true);
		loadCardBeanTask = null;
	}

	/**
	 * Runs from onActivityCreated, after onCreateView has set rootView.
	 */
	private void initView() {
		setTopbarTitle(getResources().getString(R.string.title_carddetail), rootView);
		lManager = DataRepository.getInstance(act);
		numberEt = (EditText) rootView.findViewById(R.id.at_company_card_check_et_cardnumber);
		numberEt.addTextChangedListener(this);
		pwdEt = (EditText) rootView.findViewById(R.id.at_company_card_check_et_pwd);
		kefuTv = (MyNormalTextView) rootView.findViewById(R.id.at_company_card_check_tv_call);
		youhuiTv = (MyNormalTextView) rootView.findViewById(R.id.at_company_card_check_tv_youhui);
		kefuTv.setOnClickListener(this);
		youhuiTv.setOnClickListener(this);
		rightIv = (MyMaskImageView) rootView.findViewById(R.id.at_company_card_check_qrcode_iv);
		rightIv.setMaskedImageResource(R.drawable.ic_qrcode_white, true);
		rightIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 84 is the one onActivityResult waits for.
				ActivityNavigator.openCapture(act,84, 2);
			}
		});
		nextStepPwdTv = (TextView) rootView.findViewById(R.id.at_company_card_check_tv_pwd_commit);
		nextStepPwdTv.setOnClickListener(this);
		loadPw = new LoadingDialog(act);
	}

	public void gotoCompanyCardOpen(CompanyCardInfo bean) {
		// With no iset, a found card is not passed on anywhere.
		if (null != iset)
			((ICompanCardInputFragment) iset).gotoCompanyCardOpen(bean);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Reads the number field instead of s, so the button is grey while the number is empty and red
	 * otherwise.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (numberEt.getText().toString().length() == 0) {
			nextStepPwdTv.setBackgroundResource(R.drawable.btn_grey_selector);
		} else {
			nextStepPwdTv.setBackgroundResource(R.drawable.btn_red_selector);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * The loading dialog is shown first and hidden at the start of onPostExecute, before any
	 * result check.
	 */
	private void loadCardBeanTask(final String number, final String pwd) {
		loadPw.showLoading();
		cancelCardBeanTask();
		loadCardBeanTask = new AsyncTask<Void, Void, CompanyCardInfo>() {

			@Override
			protected CompanyCardInfo doInBackground(Void... params) {
				return lManager.loadCardInfo(number, pwd);
			}

			@Override
			protected void onPostExecute(CompanyCardInfo result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if (!isCancelled()) {
					// A null result closes the dialog and shows nothing more.
					if (result == null) {
						return;
					}
					// Status 0 is handled as a failure and its error text is shown; any other
					// status is handled as success.
					if (result.status == 0) {
						CommonUtils.showToastMessage(act, result.error);
					}
					else {
						mCardBean = result;
						// The entered number and password are written onto the result so the next
						// screen gets them.
						mCardBean.password = pwd;
						mCardBean.cardNumber = number;
						gotoCompanyCardOpen(mCardBean);
					}
				}
			}
		};
		loadCardBeanTask.execute(new Void[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.at_company_card_check_tv_youhui:
			Intent intent = new Intent(act, WebYouhuiActivity.class);
			act.startActivity(intent);
			break;
		case R.id.at_company_card_check_tv_call:
			BaseDialog dialog = new BaseDialog(act) {
				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					try {
						// Any exception from building the intent or starting the call is caught
						// and a toast with empty text is shown.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(CompanyCardInputFragment.this.getResources().getString(R.string.value_call)));
						CompanyCardInputFragment.this.startActivity(intent);
					} catch (Exception e) {
						CommonUtils.showToastMessage(act, "");
					}
				}
			};
			String strTip = "确定要拨打客服电话吗？";
			dialog.show("提示\u02be", strTip, "确定", "取消", true);

			break;
		case R.id.at_company_card_check_tv_pwd_commit:
			// The password field's visibility chooses between a direct lookup and the length check
			// in chargeResult.
			if (pwdEt.getVisibility() == View.VISIBLE) {
				loadCardBeanTask(numberEt.getText().toString(), pwdEt.getText().toString());
			} else {
				chargeResult(numberEt.getText().toString());
			}
			break;

		}
	}

	@Override
	public void changeNight() {
		
	}

	// the first 18 characters are the card number, anything after them is the password
	private void chargeResult(String strCardNumber) {
		if (TextUtils.isEmpty(strCardNumber)) {
			CommonUtils.showToastMessage(act, "请输入卡号");
		} else if (strCardNumber.length() <= 18) {
			pwdEt.setVisibility(View.VISIBLE);
		} else if (strCardNumber.length() > 18) {
			loadCardBeanTask(strCardNumber.substring(0, 18), strCardNumber.substring(18).trim());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_company_card_input, null);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The pending lookup is cancelled before the base teardown runs.
		cancelCardBeanTask();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing intent or a missing "result" extra is ignored. Setting the text fires
		// onTextChanged, so the button colour follows the scanned value.
		if (requestCode == 84) {
			if(data == null)
				return;
			String strCardNumber = data.getStringExtra("result");
			if (strCardNumber != null) {
				numberEt.setText(strCardNumber);
				chargeResult(strCardNumber);
			}
		}
	}
}
