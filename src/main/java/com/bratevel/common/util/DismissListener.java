/*
 * Listens for the loading dialog closing, whether through hideLoading or a user cancel, and stops
 * its ring animation.
 */
package com.bratevel.common.util;

import android.content.DialogInterface;
import android.util.Log;

final class DismissListener implements DialogInterface.OnDismissListener {
	final LoadingDialog owner;

	DismissListener(LoadingDialog loadingDialog) {
		super();
		owner = loadingDialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.ringView.stopAnimation();
		Log.e("msg", "ondismiss....");
	}
}
