package com.bratevel.media.capture;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Only logs where the merged video entered the media store.
 */
final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
	final VideoCombineTask task;

	MediaScanCompletionListener(VideoCombineTask task) {
		this.task = task;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		Log.e("msg", "scan..." + path + "-->" + uri);
	}
}
