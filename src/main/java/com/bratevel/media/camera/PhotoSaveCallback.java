/*
 * Receives the JPEG bytes of one capture, writes them to the path fixed at construction, then
 * notifies the owner's listener.
 */
package com.bratevel.media.camera;

import android.hardware.Camera;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoSaveCallback implements Camera.PictureCallback {
	final CameraController owner;
	private final String filePath;


	PhotoSaveCallback(CameraController owner,String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	public void onPictureTaken(byte[] data, Camera camera) {
		File file = new File(filePath);
		try {
			// An existing file at the path is overwritten, and the stream is closed in finally
			// even if the write fails.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			try {
				fileOutputStream.write(data);
			} finally {
				fileOutputStream.close();
			}
			// This is reached only when both the write and the close succeeded; on any IOException
			// the listener is not called and the failure is only logged.
			if (owner.listener != null) {
				owner.listener.onPhotoSaved(filePath);
			}
			Log.d(owner.LOG_TAG, "save finish..." + filePath);
		} catch (FileNotFoundException e) {
			Log.d(owner.LOG_TAG,
					"File not found: " + e.getMessage() + filePath);
		} catch (IOException e) {
			Log.d(owner.LOG_TAG,
					"Error accessing file: " + e.getMessage() + filePath);
		}
	}

}
