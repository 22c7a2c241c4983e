/*
 * Handles the message ImageCompressTask sends after compressing: hides the loading dialog, returns
 * RESULT_OK when the gallery got a requestCode extra, otherwise opens SendActivity, and then
 * finishes the gallery.
 */
package com.bratevel.media.library.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bratevel.common.util.ActivityNavigator;

final class FinishHandler extends Handler {
	final GalleryActivity owner;

	FinishHandler(GalleryActivity activity) {
		owner = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		owner.loadingDialog.hideLoading();
		if (owner.requestCode != -1) {
			owner.setResult(Activity.RESULT_OK);
		} else {
			ActivityNavigator.startActivityOfClass(owner,
					SendActivity.class);
		}
		owner.finish();
	}
}
