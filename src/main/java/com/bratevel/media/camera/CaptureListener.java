package com.bratevel.media.camera;

/**
 * Hears from CameraController when a photo has been written to its file.
 */
public interface CaptureListener {
	void onPhotoSaved(String filePath);
}
