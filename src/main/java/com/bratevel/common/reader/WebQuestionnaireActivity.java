/*
 * Runs a questionnaire page in a WebView, given a url, a title and an isLogin flag from the
 * launching Intent. If a login is required and no account id is stored, it starts another screen
 * and waits in onActivityResult; otherwise it appends the account id and loads the page at once.
 * While browsing, special links end the activity with a toast, and once an id is known, links
 * containing "wenjuan" start a ResultPoller. Depending on the result, the poller either closes the
 * activity or shows a dialog. finish() always stops the poller, and after a login it may open the
 * main company screen.
 */
package com.bratevel.common.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bratevel.common.data.ResultListener;
import com.bratevel.common.data.ResultPoller;
import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class WebQuestionnaireActivity extends BaseSecondActivity {


	private WebView wbview;
	private String url = null;
	private String name = null;
	private boolean isLogin = false;
	private boolean openCompanyActivity = false;
	Activity act;
	private String accountId = "";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		// name may be missing; initview replaces a null or empty name with an empty title.
		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		setContentView(R.layout.activity_browse_main);

		initview();
	}

	ProgressBar pbar;

	public void initview() {
		pbar = (ProgressBar) findViewById(R.id.at_browse_pbar);
		wbview = (WebView) findViewById(R.id.at_browse_webview);
		if (TextUtils.isEmpty(name)) {
			name = "";
		}
		setTopbarTitle(name);
		// Login is demanded only when the caller set isLogin and no account id is stored; in every
		// other case the page loads now with whatever account id is present, even an empty one.
		if (TextUtils.isEmpty(AppPrefs.getAccountId(getApplicationContext()))
				&& isLogin) {
			ActivityNavigator.startSecondNewFragment(this);
		} else {
			// accountId holds a ready-made query fragment such as "&accountId=abc", which initdata
			// appends to url, so url is expected to carry a query string already.
			accountId = "&accountId=" + AppPrefs.getAccountId(getApplicationContext());
			initdata();
		}
	}

	String id = null;
	private void initdata() {

		wbview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wbview.getSettings().setJavaScriptEnabled(true);
		wbview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("action://end")) {
					CommonUtils.showToast("活动已结束！", act);
					finish();
				} else if (url.contains("action://joined")) {
					CommonUtils.showToast("您已参加过本次活动！", act);
					finish();
				} else {
					// The poller is restarted only when a page id was parsed from the starting
					// url; id stays null if that url had no "id=" parameter.
					if (url.contains("wenjuan")&&!TextUtils.isEmpty(id)) {
						startCheck();
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}
		});
		wbview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is hidden once progress passes 96 and otherwise tracks the current
				// value.
				if (newProgress > 96) {
					pbar.setVisibility(View.GONE);
				} else {
					pbar.setVisibility(View.VISIBLE);
					pbar.setProgress(newProgress);
				}
			}
		});
		wbview.loadUrl(url + accountId);
		// id is parsed from url without the appended accountId, so the account parameter cannot
		// affect it.
		id = getId(url);
	}

	// 取出地址参数中 "id=" 后面的值
	private String getId(String url){
		// Uses the query part after the first "?" and returns the value of the first parameter
		// that begins exactly with "id=". For example, "page?x=1&id=42&y=2" gives "42", while
		// "uid=3" does not match. It returns null when there is no query, no id parameter, or when
		// an exception occurs, such as url being null.
		String id = null;
		try{
			String[] array = url.split("\\?");
			if(array!=null&&array.length>1){
				String tempStr = array[1];
				array = tempStr.split("\\&");
				boolean canContinue = true;
				for(int i = 0;i<array.length&&canContinue;i++){
					tempStr = array[i];
					int index = tempStr.startsWith("id=") ? 0 : -1;
					if(index!=-1){
						canContinue = false;
							id = tempStr.substring(index+3);
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return id;
	}
	
	private ResultPoller cManager;
	private BaseDialog bDialog;
	// The dialog's positive button sets the shared AppState.isCancelled flag before closing the
	// activity.
	final void showBDialog(final String titile, String msg ){
		bDialog = new BaseDialog(this) {
			@Override
			public void positiveDo(Dialog dialog) {
				AppState.isCancelled = true;
				finish();
			}
		};
		bDialog.showTip(titile, msg, "确定", true);
		
	}
	final void startCheck(){
		// Any earlier poller is stopped first, so at most one ResultPoller is ever held in
		// cManager.
		stopCheck();
		cManager = new ResultPoller(getApplicationContext(), id);
		cManager.start(new ResultListener() {
			@Override
			public void getResultStute(int flag, int  noChoose, String msg) {
				Log.e("any", "msg...." + flag + "==>"+noChoose+"==>" + msg);
				// flag 0 closes the activity, after a toast only when msg is non-empty. Otherwise,
				// noChoose 1 keeps the activity open behind a notice dialog, and any other value
				// toasts msg and closes.
				if (flag == 0) {
					if (!TextUtils.isEmpty(msg)) {
						CommonUtils.showToastMessage(getApplicationContext(), msg);
					}
					finish();
					return;
				}
				if (noChoose == 1) {
					showBDialog("通知",msg);
				}else {
					CommonUtils.showToastMessage(getApplicationContext(), msg);
					finish();
				}
			}
		});
	}
	// Does nothing when no poller is held, so finish and startCheck can both call it without a
	// prior start.
	private void stopCheck(){
		if(cManager!=null){
			cManager.stop();
		}
		cManager = null;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideAnim();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideAnim() {
		handleBack();
	}

	private void handleBack() {
		if (wbview.canGoBack()) {
			wbview.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only request code 12 is handled. On RESULT_OK the stored account id is reread and the
		// page loaded, and openCompanyActivity is set so finish() will open the main company
		// screen. Any other result closes the activity.
		if (requestCode == 12) {
			if (resultCode == Activity.RESULT_OK) {
				openCompanyActivity = true;
				accountId = "&accountId=" + AppPrefs.getAccountId(getApplicationContext());
				initdata();
			} else {
				finish();
			}
		}
	}
	
	

	@Override
	public void finish() {
		super.finish();

		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
		// The company screen opens only after a login was completed through onActivityResult and a
		// company id is stored.
		if (openCompanyActivity
				&& AppPrefs.getCompanyId(this) != null) {
			ActivityNavigator.openMainCompany(this, false);
		}
		stopCheck();

	}
}
