/*
 * Chrome client tied to one ContentWebview. JavaScript alerts are shown as long Toasts using that
 * web view's context, and progress changes are logged with a timestamp after the default handling
 * runs.
 */
package com.bratevel.newtoreader.view;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.bratevel.common.log.Logger;

final class ContentWebChromeClient extends WebChromeClient {

	final ContentWebview webView;

	ContentWebChromeClient(ContentWebview webView) {
		this.webView = webView;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		Toast.makeText(webView.getContext(), message, Toast.LENGTH_LONG).show();
		// Confirming at once lets the page script continue, and returning true stops the WebView
		// from showing its own alert dialog.
		result.confirm();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		Logger.error("any", "onpage onProgressChanged..." + System.currentTimeMillis());
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
	}
}
