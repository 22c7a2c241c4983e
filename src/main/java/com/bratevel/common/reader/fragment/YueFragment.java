/*
 * Shows a fixed payment information page in a WebView under a top bar. onCreate reads the title
 * and back-button flag from the arguments, and onCreateView stores the activity before initview
 * uses it. initview sets up the bar and WebView, ties the loading dialog to page events, and loads
 * the routed URL. A navigation to a URL starting with "paysuccess" shows a toast and finishes the
 * activity.
 */
package com.bratevel.common.reader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class YueFragment extends BaseNewFragment {
	/**
	 * Set in onCreateView; initview and the dialogs use it, so they need onCreateView to have run.
	 */
	Activity act;
	private WebView infoWv;
	private boolean showBack;
	private String title;
	LoadingDialog loadPw;

	private void initview(View rootView) {
		View bg = rootView.findViewById(R.id.topbar_bg);
		if (bg != null) {
			bg.setBackgroundColor(CommonUtils.getThemeColor(act));
		}
		infoWv = (WebView) rootView.findViewById(R.id.web_aboutus_webview);
		loadPw = new LoadingDialog(act);
		TextView titleTv = (TextView) rootView.findViewById(R.id.common_second_topbar_tv_title);
		titleTv.setText(title);
		ImageView backIv = (ImageView) rootView.findViewById(R.id.common_second_topbar_iv_back);
		// When the back button is hidden, no click listener is attached.
		if (!showBack) {
			backIv.setVisibility(View.GONE);
		} else {
			backIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					act.finish();
				}
			});
		}
		WebSettings settings = infoWv.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);// 允许执行js
		settings.setSavePassword(false);// 不保存密码
		settings.setSaveFormData(false);// 不保存表单数据
		settings.setSupportZoom(false);// 不支持缩放
		// Pages are always fetched from the network and never served from the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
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
				// Page start shows the dialog, and finish or error hides it, so a failed load does
				// not leave it on screen.
				loadPw.hideLoading();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadPw.showLoading();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadPw.hideLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading this URL before the activity
				// closes.
				if (url.startsWith("paysuccess")) {
					CommonUtils.showToastMessage(act, "提交成功");
					act.finish();
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		String url = "https://reader.example/v1/payment/about.html?appId=YOUR_APP_ID&osType="
				+ "Android";
		infoWv.loadUrl(com.bratevel.net.http.HttpClient.route(url));
	}

	private void setTitleBack(boolean showBack, String title) {
		this.showBack = showBack;
		this.title = title;
	}

	@Override
	public void changeNight() {
	}

	/**
	 * infoWv exists only after onCreateView, so the host must not call this or goBack earlier.
	 */
	public boolean canGoBack() {
		return infoWv.canGoBack();

	}

	public void goBack() {
		infoWv.goBack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = getArguments();
		// Without arguments, showBack stays false and title stays null, so the title view gets
		// null.
		if (bun == null) {
			return;
		}
		boolean showBack = bun.getBoolean("bool");
		String title = bun.getString("title");
		setTitleBack(showBack, title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		act = getActivity();
		View rootView = inflater.inflate(R.layout.web_about_us, null);
		initview(rootView);
		return rootView;
	}

	/**
	 * telephone goes to Uri.parse unchanged, so it must already be a call URI such as a tel: one.
	 * ACTION_CALL dials at once and needs the CALL_PHONE permission.
	 */
	public void showMakeTelephoneDialog(final String telephone) {
		new BaseDialog(act) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telephone));
				startActivity(intent);
			};
		}.show("提示˾", "确定要拨打电话吗？", "确定", "取消", true);
	}
}
