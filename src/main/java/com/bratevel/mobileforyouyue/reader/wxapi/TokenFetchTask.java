/*
 * Background job that makes one request to the given url through TokenFetcher and reports to the
 * callback. It calls onSuccess with the response text when that text is non-empty and onError
 * otherwise. fetchAsync runs it on TaskExecutor.
 */
package com.bratevel.mobileforyouyue.reader.wxapi;

import android.text.TextUtils;

import com.bratevel.request.TokenFetcher;

final class TokenFetchTask implements Runnable {
	final WXEntryActivity activity;
	private final String url;
	private final LoginCallback callback;

	TokenFetchTask(WXEntryActivity activity, String url,
			LoginCallback callback) {
		this.activity = activity;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public final void run() {
		new TokenFetcher();
		String response = TokenFetcher.fetch(url);
		// Null and empty responses both count as failure.
		if (!TextUtils.isEmpty(response)) {
			this.callback.onSuccess(response);
		} else {
			this.callback.onError();
		}
	}
}
