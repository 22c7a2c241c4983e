/*
 * Receives the CameraController's saved-photo callback and passes the file path to the fragment's
 * onItemChosen.
 */
package com.bratevel.media.capture;

import com.bratevel.media.camera.CaptureListener;

final class PhotoSavedListener implements CaptureListener {
	final CameraFragment owner;

	PhotoSavedListener(CameraFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onPhotoSaved(String filePath) {
		owner.onItemChosen(filePath);
	}
}
