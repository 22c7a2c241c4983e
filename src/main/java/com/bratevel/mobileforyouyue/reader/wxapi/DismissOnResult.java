/*
 * Runnable posted from the final success step that closes the activity's loading dialog.
 */
package com.bratevel.mobileforyouyue.reader.wxapi;

final class DismissOnResult implements Runnable {
	final WxAuthCallback callback;

	DismissOnResult(WxAuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.shareDialog.dismiss();
	}
}
