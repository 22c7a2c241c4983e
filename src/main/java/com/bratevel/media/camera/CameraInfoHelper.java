/*
 * Forwards each camera query to a DefaultCameraProvider created with the helper. The front and
 * back checks pass the Camera.CameraInfo facing constants to hasCameraFacing.
 */
package com.bratevel.media.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * Answers CameraController's camera questions through a CameraProvider.
 */
public final class CameraInfoHelper {
	private final CameraProvider provider = new DefaultCameraProvider();

	public CameraInfoHelper(Context context) {
	}

	public int getCameraCount() {
		return provider.getNumberOfCameras();
	}

	public Camera openCamera(int cameraIndex) {
		return provider.openCamera(cameraIndex);
	}

	/**
	 * Fills the caller's CameraDetails in place instead of returning a new object.
	 */
	public void readCameraInfo(int cameraIndex, CameraDetails result) {
		provider.readCameraInfo(cameraIndex, result);
	}

	public boolean hasFrontCamera() {
		return provider.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	public boolean hasBackCamera() {
		return provider.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
	}
}
