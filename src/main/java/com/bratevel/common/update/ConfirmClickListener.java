/*
 * Confirm-button handler. When the dialog exists and the URL is non-empty, it stores the URL on
 * the owner before calling startDownload, which reads that field, and then dismisses the dialog.
 */
package com.bratevel.common.update;

import android.text.TextUtils;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	private final String url;
	final UpdateDialog owner;

	ConfirmClickListener(UpdateDialog singleButtonDialog, String url) {
		this.url = url;
		owner = singleButtonDialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.dialog != null && !TextUtils.isEmpty(url)) {
			owner.downloadUrl = url;
			owner.startDownload();
		}
		owner.dialog.dismiss();
	}
}
