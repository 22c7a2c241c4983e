/*
 * Shows a business-card form with Chinese name, title, English name, phone and email, in one of
 * two modes fixed by setId before the view is built. With no id it prefills from the user info in
 * AppPrefs and lets the user edit. On submit it sends the fields through
 * DataRepository.editIdentity on a background task, then saves them to AppPrefs and goes back on
 * success. With an id every field is disabled, the submit button is hidden, and the card for that
 * id is fetched with loadIdentity and shown. Edits in the required fields recolour the submit
 * button.
 */
package com.bratevel.common.company;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

public class CultureNameCardFragment extends BaseNewFragment implements TextWatcher{

	DataRepository mLoadManager;
	LoadingDialog loadPw;
	private View rootView;
	private EditText nameChineseEt;
	private EditText titleEt;
	private EditText nameEnglishEt;
	private EditText phoneEt;
	private EditText emailEt;
	private MyNormalTextView submitTv;
	private AsyncTask loadTask;
	private AsyncTask loadNameCardTask;
	/**
	 * Card to show read-only; null selects the editable form. It must be set through setId before
	 * onCreateView, since initView reads it once.
	 */
	String id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.culture_fragment_name_card, null);
		setTopbarTitle(AppPrefs.getIdentifyMenuTitle(act), rootView);
		// Set before initView, whose viewing mode starts a load on another thread that uses it.
		mLoadManager = DataRepository.getInstance(act);
		initView();
		return rootView;
	}

	private void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	@Override
	public void changeNight() {

	}

	private void initView(){
		nameChineseEt=((EditText)rootView.findViewById(R.id.culture_fragment_name_card_et_name_chinese));
		titleEt=((EditText)rootView.findViewById(R.id.culture_fragment_name_card_et_title));
		nameEnglishEt=((EditText)rootView.findViewById(R.id.culture_fragment_name_card_et_name_english));
		phoneEt=((EditText)rootView.findViewById(R.id.culture_fragment_name_card_et_phone));
		emailEt=((EditText)rootView.findViewById(R.id.culture_fragment_name_card_et_email));
		submitTv=(MyNormalTextView) rootView.findViewById(R.id.culture_fragment_name_card_tv_submit);
		loadPw=new LoadingDialog(act);
		if(id == null){
			// Prefill runs before the text listeners are attached, so it does not recolour the
			// submit button.
			setData(AppPrefs.getUserInfo(act));
			submitTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadTask();
				}
			});
			nameChineseEt.addTextChangedListener(this);
			titleEt.addTextChangedListener(this);
			phoneEt.addTextChangedListener(this);
			emailEt.addTextChangedListener(this);
		}else{
			nameChineseEt.setEnabled(false);
			titleEt.setEnabled(false);
			nameEnglishEt.setEnabled(false);
			phoneEt.setEnabled(false);
			emailEt.setEnabled(false);
			// A single space replaces each hint, so empty read-only fields show no prompt text.
			nameChineseEt.setHint(" ");
			titleEt.setHint(" ");
			nameEnglishEt.setHint(" ");
			phoneEt.setHint(" ");
			emailEt.setHint(" ");
			submitTv.setVisibility(View.GONE);
			loadPw.showLoading();
			loadNameCardBean();
		}
	}
	
	private void loadNameCardBean(){
		loadNameCardTask=new AsyncTask<Void, Void, UserBean>() {

			@Override
			protected UserBean doInBackground(Void... params) {
				return mLoadManager.loadIdentity(id);
			}

			// The loading dialog is hidden first, whatever the outcome; status 1 is success, and
			// any other status shows the bean's error text.
			protected void onPostExecute(UserBean result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if(!isCancelled()){
					if(result==null){
						CommonUtils.showToastResource(act, R.string.tip_result_null_tip);
					}else{
						if(result.status==1){
							setData(result);
						}else{
							CommonUtils.showToastMessage(act, result.error);
						}
					}
				}
			}
		};
		loadNameCardTask.execute(new Void[0]);
	}
	
	final void loadTask(){
		// Field values are read here on the UI thread and captured as finals, so the background
		// step never touches the views.
		final String nameChinese=nameChineseEt.getText().toString();
		final String title=titleEt.getText().toString();
		final String nameEnglish=nameEnglishEt.getText().toString();
		final String phone=phoneEt.getText().toString();
		final String email=emailEt.getText().toString();
		// Chinese name, title and phone are required and checked in that order, and the first
		// empty one gives its toast; English name and email may be empty.
		if(TextUtils.isEmpty(nameChinese)){
			CommonUtils.showToastResource(act, R.string.tip_company_card_name);
			return;
		}
		if(TextUtils.isEmpty(title)){
			CommonUtils.showToastResource(act, R.string.tip_company_card_zhiwei);
			return;
		}
		if(TextUtils.isEmpty(phone)){
			CommonUtils.showToastResource(act, R.string.tip_company_card_phone);
			return;
		}
		cancelTask();
		loadPw.showLoading();
		loadTask=new AsyncTask<Void, Void, DeleteResult>() {

			protected DeleteResult doInBackground(Void... params) {
				return mLoadManager.editIdentity(nameChinese,title,nameEnglish,phone,email);
			}
			
			protected void onPostExecute(DeleteResult result) {
				super.onPostExecute(result);
				loadPw.hideLoading();
				if(!isCancelled()){
					if(result==null){
						CommonUtils.showToastResource(act, R.string.tip_result_null_tip);
					}else{
						if(result.status==1){
							CommonUtils.showToastMessage(act, "提交成功");
							// After success the same values are stored locally, so a later
							// editable card prefills with them; the fragment then leaves through
							// clickBack.
							AppPrefs.saveUserBasic(act,nameChinese,title,nameEnglish,phone,email,-1);
							clickBack();
						}else{
							// Failure text comes from DeleteResult.message here, unlike the
							// UserBean.error used when loading.
							CommonUtils.showToastMessage(act, result.message);
						}
					}
				}
			}
		};
		loadTask.execute(new Void[0]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkInputChange();
	}

	/**
	 * Copies the bean's name, title, engName, cardTel and email into the five fields; data must
	 * not be null.
	 */
	final void setData(UserBean data){
		nameChineseEt.setText(data.name);
		titleEt.setText(data.title);
		nameEnglishEt.setText(data.engName);
		phoneEt.setText(data.cardTel);
		emailEt.setText(data.email);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * The background is grey while any of Chinese name, title or phone is empty, and red once all
	 * three have text. English name has no listener and email does not affect the colour.
	 * Submitting validates again whatever the colour.
	 */
	private void checkInputChange(){
		String nameChinese=nameChineseEt.getText().toString();
		String title=titleEt.getText().toString();
		String phone=phoneEt.getText().toString();
		if(nameChinese.length()==0||title.length()==0||phone.length()==0){
			submitTv.setBackgroundResource(R.drawable.btn_grey_selector);
		}else{
			submitTv.setBackgroundResource(R.drawable.btn_red_selector);
		}
	}

	public void setId(String id) {
		this.id = id;
	}

}
