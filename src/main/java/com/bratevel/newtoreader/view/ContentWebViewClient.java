/*
 * Web view client for ContentWebview. After a page finishes, with HTML present and a listener set,
 * it schedules a delayed refresh. It also turns image-link clicks into id callbacks and keeps
 * every navigation out of the view.
 */
package com.bratevel.newtoreader.view;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.common.log.Logger;

final class ContentWebViewClient extends WebViewClient {

	final ContentWebview webView;

	ContentWebViewClient(ContentWebview webView) {
		this.webView = webView;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (webView.contentListener != null
				&& !TextUtils.isEmpty(webView.contentHtml)) {
			// DelayedShowTask runs 600 ms later on the web view's handler and calls refresh on the
			// web view's callback.
			webView.handler.postDelayed(new DelayedShowTask(this), 600);
		}
		Logger.error("any", "onpage finished..." + System.currentTimeMillis());
	}

	/**
	 * 拦截图片点击链接，回调图片id，不加载任何url
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.error("mg", "url:" + url);
		if (url.contains("http://openimage/?")) {
			String uuid = url.replace("http://openimage/?", "");
			Logger.error("mg", "id:" + uuid);
			if (webView.contentListener != null) {
				webView.contentListener.onClick(webView, uuid);
			}
		}
		return true;
	}
}
