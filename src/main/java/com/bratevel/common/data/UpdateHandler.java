/*
 * Handler that gets the update check answer on the thread that created it. Message 1 carries an
 * UpdateInfo and shows a download dialog saving into the APK directory, and message 0 means no
 * update and shows a toast only for manual checks. Any other value only fires onPost.
 */
package com.bratevel.common.data;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.bratevel.common.update.UpdateInfo;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

final class UpdateHandler extends Handler {
	private final UpdateCallback callback;
	private final Activity activity;
	private final boolean showToast;
	final UpdateChecker checker;

	UpdateHandler(UpdateChecker checker, UpdateCallback callback,
			Activity activity, boolean showToast) {
		super();
		this.checker = checker;
		this.callback = callback;
		this.activity = activity;
		this.showToast = showToast;
	}

	public final void handleMessage(Message msg) {
		// onPost fires first, for every message.
		if (callback != null)
			callback.onPost();
		switch (msg.what) {
		case 1:
			UpdateInfo updateInfo = (UpdateInfo) msg.obj;
			String path = CommonUtils.getApkDirPath();
			// The file name is the MD5 of the download URL, so one URL always maps to the same
			// file.
			String fileName = CommonUtils.md5(updateInfo.getDownloadUrl());
			Dialog dialog = checker.updateDialog.buildDialog(
					updateInfo.getDescription(), updateInfo.getDownloadUrl(),
					path, fileName, activity.getResources().getString(R.string.update_app));
			// Only a non-null dialog that is not already showing is shown.
			if (dialog != null && !dialog.isShowing())
				dialog.show();
			break;
		case 0:
			if (showToast)
				CommonUtils.showToastMessage(activity, "当前已是最新版本");
			break;
		}
	}
}
