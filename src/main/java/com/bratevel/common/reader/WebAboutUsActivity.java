/*
 * Shows the app's about page in a full-screen WebView under a themed top bar. A LoadingDialog is
 * shown when a page starts and hidden when it finishes or fails. Links starting with "tel" and
 * containing a colon ask for confirmation before placing a call, links starting with "http" open
 * in an external viewer, and any other link gets the WebView's default handling. The back key and
 * the top-bar back icon share one rule: step back through web history first, then close the
 * activity.
 */
package com.bratevel.common.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.dialog.BaseDialog;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.mobileforyouyue.reader.R;

public class WebAboutUsActivity extends Activity {
	private WebView infoWv;
	LoadingDialog loadPw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_about_us);
		View topbarBg = findViewById(R.id.topbar_bg);
		// The top-bar background is only tinted when the layout contains that view, so a layout
		// without it does not crash.
		if (null != topbarBg) {
			topbarBg.setBackgroundColor(CommonUtils.getThemeColor(this));
		}

		infoWv = (WebView) findViewById(R.id.web_aboutus_webview);

		loadPw = new LoadingDialog(this);

		TextView title = (TextView) findViewById(R.id.common_second_topbar_tv_title);
		title.setText("关于我们");

		((ImageView) findViewById(R.id.common_second_topbar_iv_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		WebSettings webSettings = infoWv.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// Passwords and form data are not stored, zoom is off, and LOAD_NO_CACHE makes the page
		// load from the network rather than from cache.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		infoWv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

		});

		infoWv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadPw.hideLoading();

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
				// Paired with hideLoading in onPageFinished and onReceivedError, so the dialog is
				// taken down on both success and failure.
				loadPw.showLoading();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				loadPw.hideLoading();

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true stops the WebView from loading the link itself. Because "http" is
				// only a prefix check, https links also go to the external viewer.
				if (url.startsWith("tel") && url.indexOf(":") != -1) {
					showMakeTelephoneDialog(url);
					return true;
				} else if (url.startsWith("http")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					return true;

				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});

		// The version_name string resource is appended as the versionName query value, and the
		// result is passed through HttpClient.route before it is loaded.
		String url = "http://magazine.example/v1/payment/aboutus.html?appId=YOUR_APP_ID&osType=Android&versionName="
				+ getResources().getString(R.string.version_name);
		infoWv.loadUrl(com.bratevel.net.http.HttpClient.route(url));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first moves through the WebView's history and only finishes the activity when there
		// is none left; returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (infoWv.canGoBack()) {

				infoWv.goBack();
			} else {

				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * telephone is the whole link (for example "tel:123"), parsed as it stands into the
	 * ACTION_CALL data. ACTION_CALL dials at once, which Android allows only with the CALL_PHONE
	 * permission. The call starts only when the dialog's positive button is pressed, and the
	 * dialog is cancelled first.
	 */
	public void showMakeTelephoneDialog(final String telephone) {

		BaseDialog cDialog = new BaseDialog(WebAboutUsActivity.this) {

			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();

				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse(telephone));
				startActivity(callIntent);
			}
		};

		cDialog.show("提示\u02be",
				"确定要拨打电话吗？", "确定", "取消", true);

	}
}
