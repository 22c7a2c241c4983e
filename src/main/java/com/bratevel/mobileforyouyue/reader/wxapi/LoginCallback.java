package com.bratevel.mobileforyouyue.reader.wxapi;

/**
 * Result of one TokenFetchTask: the reply text, or an error when there is none.
 */
interface LoginCallback {
	void onSuccess(String result);

	void onError();
}
