/*
 * Routes camera screen clicks: the switch button flips between cameras, and any other clicked view
 * takes a photo into the fragment's save directory.
 */
package com.bratevel.media.capture;

import android.util.Log;
import android.view.View;

import com.bratevel.R;
import com.bratevel.media.util.FileUtils;

import java.io.File;

final class CameraClickListener implements View.OnClickListener {
	final CameraFragment owner;

	CameraClickListener(CameraFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.camera_switch) {
			// Switching happens only when the device reports more than one camera.
			if (owner.camera.getCameraCount() > 1) {
				owner.camera.switchCamera(owner.previewView
						.getSurfaceTexture());
			}
		} else {
			// Each capture is named by the current time in milliseconds under saveDir.
			String file = owner.saveDir + File.separator
					+ System.currentTimeMillis() + ".jpg";
			// The parent directory is created before capturing, and the capture is skipped until
			// onSurfaceTextureAvailable has started the preview.
			FileUtils.ensureParentDir(file);
			if (file != null && owner.cameraReady) {
				Log.e("msg", "isInitCamera" + owner.cameraReady);
				owner.camera.focusAndCapture(file);
			}
		}

	}
}
