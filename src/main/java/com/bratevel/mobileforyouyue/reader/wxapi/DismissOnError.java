/*
 * Runnable posted to the activity's handler that closes the loading dialog after a failed fetch.
 */
package com.bratevel.mobileforyouyue.reader.wxapi;

final class DismissOnError implements Runnable {
	final WxAuthCallback callback;

	DismissOnError(WxAuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.activity.shareDialog.dismiss();
	}
}
