/*
 * Turns an autofocus result into a capture: whatever the focus outcome, it asks its
 * CameraController to take a picture at filePath with width limited to 1280.
 */
package com.bratevel.media.camera;

import android.hardware.Camera;

final class FocusCallback implements Camera.AutoFocusCallback {

	private final int height;
	private final int width;
	private final String filePath;

	final CameraController owner;

	FocusCallback(CameraController owner,String filePath) {
		this.owner = owner;
		this.filePath = filePath;
		this.width = 1280;
		this.height = 720;
	}

	@Override
	public void onAutoFocus(boolean success, Camera arg1) {
		owner.takePicture(filePath, width);
	}

}
