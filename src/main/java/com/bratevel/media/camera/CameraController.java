/*
 * Drives one Android camera for still photos. startPreview opens the camera at cameraIndex, picks
 * a preview size from the screen height and streams into a SurfaceTexture. focusAndCapture
 * autofocuses, and then takePicture sets the picture size and JPEG rotation before shooting. The
 * camera field is shared by every method, and focus, capture and switching do nothing while it is
 * null, so startPreview has to run first. FocusCallback and PhotoSaveCallback call back into this
 * object, and releaseCamera stops the preview and frees the camera.
 */
package com.bratevel.media.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * 相机Controller
 */
public final class CameraController {
	Context context;
	/**
	 * PhotoSaveCallback reads this directly after a photo is written; while it is null, saves are
	 * only logged.
	 */
	CaptureListener listener;
	private Camera camera;
	private CameraInfoHelper cameraInfoHelper;
	final String LOG_TAG = "CameraController";

	private int previewMode = 0;

	private int cameraIndex = 0;
	private int cameraCount = 0;// 相机数量

	/**
	 * Counts at most two cameras, one if any front-facing camera exists and one if any back-facing
	 * one does, so getCameraCount returns 0, 1 or 2.
	 */
	public CameraController(Context context) {
		this.context = context;
		cameraInfoHelper = new CameraInfoHelper(this.context);
		if (cameraInfoHelper.hasFrontCamera())
			cameraCount++;
		if (cameraInfoHelper.hasBackCamera())
			cameraCount++;
	}

	public int getCameraCount() {
		return cameraCount;
	}

	public void startPreview(SurfaceTexture surfaceTexture) {
		camera = cameraInfoHelper.openCamera(cameraIndex);
		if (null != camera) {
			cameraInfoHelper = new CameraInfoHelper(context);
			Camera.Parameters parameters = camera.getParameters();
			List<Size> previewSizes = parameters.getSupportedPreviewSizes();
			Size previewSize = null;
			// A single supported size leaves nothing to choose. Otherwise the first size in list
			// order whose width is at most two thirds of the screen height wins, and the last size
			// is used if none fits.
			if (previewSizes.size() != 1) {
				Display display = ((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				Point point = new Point();
				display.getSize(point);
				//这里判断的屏幕宽高进行预览分辨率的缩放
				int imgMaxSize = (int) ((float) point.y / 1.5f);
				previewSize = previewSizes.get(0);
				// 未找到合适尺寸时使用列表中的最后一个
				for (Size size : previewSizes) {
					Log.e(LOG_TAG, "preView Size width:" + size.width
							+ " , height: " + size.height);
					previewSize = size;
					if (imgMaxSize >= size.width) {
						break;
					}
				}
			} else {
				previewSize = previewSizes.get(0);
			}
			Log.e(LOG_TAG, "preView Size width:" + previewSize.width
					+ " , height: " + previewSize.height);
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(parameters);
			camera.setDisplayOrientation(90); // 九十度旋转，保持竖屏图像从头至脚
		}
		// Preview starts only after the parameters are applied; on an IOException the trace is
		// printed and the preview is not started.
		try {
			if (camera != null) {
				camera.setPreviewTexture(surfaceTexture);
				camera.startPreview();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void setListener(CaptureListener listener) {
		this.listener = listener;
	}

	public void focusAndCapture(final String filePath) {
		if (camera != null) {
			// The callback fires once focusing ends, whether or not it succeeded, and then calls
			// takePicture.
			camera.autoFocus(new FocusCallback(CameraController.this, filePath));
		}
	}

	public void takePicture(String filePath, int maxWidth) {
		if (camera != null) {
			Parameters parameters = camera.getParameters();
			List<Size> pictureSizes = parameters.getSupportedPictureSizes();
			Size pictureSize = null;
			// Uses the same rule as the preview size: the first picture size with width at or
			// below maxWidth, or the last one if none fits.
			if (pictureSizes.size() != 1) {
				pictureSize = pictureSizes.get(0);
				for (Size size : pictureSizes) {
					Log.e(LOG_TAG, "preView Size width:" + size.width
							+ " , height: " + size.height);
					pictureSize = size;
					if (maxWidth >= size.width) {
						break;
					}
				}
			} else {
				pictureSize = pictureSizes.get(0);
			}
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			CameraDetails cameraInfo = new CameraDetails();
			cameraInfoHelper.readCameraInfo(cameraIndex, cameraInfo);

			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int windowRotation = windowManager.getDefaultDisplay().getRotation();
			int degrees = 0;
			switch (windowRotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			}

			// Front cameras are mirrored, so the display rotation is added to the sensor
			// orientation, while for back cameras it is subtracted. For example, a back camera at
			// 90 with the screen at ROTATION_90 gives (90 - 90 + 360) % 360 = 0, and a front
			// camera at 270 with ROTATION_90 gives (270 + 90) % 360 = 0.
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				degrees = (cameraInfo.orientation + degrees) % 360;
			} else {
				degrees = (cameraInfo.orientation - degrees + 360) % 360;
			}

			parameters.setRotation(degrees);

			camera.setParameters(parameters);
			// Only the JPEG callback is supplied, and PhotoSaveCallback writes those bytes to
			// filePath.
			camera.takePicture(null, null, new PhotoSaveCallback(CameraController.this, filePath));
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	
	public void switchCamera(SurfaceTexture surfaceTexture) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Wraps around the helper's camera count, so index 1 of 2 goes back to 0, then reopens
			// through startPreview; nothing happens while no camera is open.
			this.cameraIndex = (this.cameraIndex + 1)
					% this.cameraInfoHelper.getCameraCount();
			startPreview(surfaceTexture);
		}

	}
}
