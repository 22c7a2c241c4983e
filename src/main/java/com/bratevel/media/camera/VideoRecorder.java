/*
 * Records video from camera 0 into numbered MP4 segments under outputDir. openCamera opens the
 * camera and sets preview size, flash and focus. startRecording opens the camera if needed, hands
 * it to a new MediaRecorder and writes the next segment, and stopRecording finishes that segment
 * and locks the camera again. mCamera, recorder and the recording flag are shared by these calls,
 * and release frees the camera at the end.
 */
package com.bratevel.media.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.bratevel.media.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public final class VideoRecorder {
	private MediaRecorder recorder;
	public boolean recording = false;

	/**
	 * Holds the path of each segment in creation order, for example outputDir/1.mp4 and then
	 * outputDir/2.mp4.
	 */
	private LinkedList<String> segmentPaths = new LinkedList<String>();

	private SurfaceHolder holder;
	private int segmentIndex = 0;
	private Context activity;

	private String outputDir = null;

	private Camera mCamera = null;

	public VideoRecorder(Context context, String outputDir) {
		this.activity = context;
		this.outputDir = outputDir;
		FileUtils.deleteRecursively(outputDir);
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
		}
		mCamera = null;
	}

	public void release() {
		releaseCamera();

		this.holder = null;
	}

	public void startRecording(Surface surface) {
		if((mCamera == null)){
			openCamera(holder);
		}
		// If opening failed, nothing is recorded and segmentIndex stays unchanged.
		if (mCamera == null) {
			this.holder = null;
			return;
		}
		this.recording = true;
		// The counter is incremented before the path is built, so the first segment is 1.mp4.
		++this.segmentIndex;
		recorder = new MediaRecorder();

		// The camera must be unlocked before MediaRecorder.setCamera so the recorder can use it;
		// stopRecording locks it again.
		mCamera.unlock();
		mCamera.stopPreview();
		recorder.setCamera(mCamera);
		recorder.setOrientationHint(90);
		// MediaRecorder needs its sources set before the output format, encoders, size and rate
		// after it, and prepare after setOutputFile, so this order cannot be shuffled.
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 2 * 1024 * 1024 = 2097152 bits per second.
		recorder.setVideoEncodingBitRate(2 * 1024 * 1024);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoSize(640, 480);
		recorder.setVideoFrameRate(30);
		recorder.setPreviewDisplay(surface);
		String outputFile = outputDir + File.separator + segmentIndex + ".mp4";
		FileUtils.ensureParentDir(outputFile);
		recorder.setOutputFile(outputFile);
		// The path is listed before prepare, so it stays in the list even when prepare or start
		// throws below.
		segmentPaths.add(outputFile);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			recording = false;
			e.printStackTrace();
			recorder.release();
			recorder = null;
			releaseCamera();
		} catch (Exception e) {
			recording = false;
			e.printStackTrace();
			recorder.release();
			recorder = null;
			releaseCamera();
		}
	}

	public void openCamera(SurfaceHolder holder) {
		try {
			mCamera = Camera.open(0);
			Camera.Parameters parameters = mCamera.getParameters();
			List<Size> previewSizes = parameters.getSupportedPreviewSizes();
			Size previewSize = null;
			if (previewSizes.size() != 1) {
				Display display = ((WindowManager) activity
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				Point point = new Point();
				display.getSize(point);
				// Half the screen height caps the preview width, so a display 1920 pixels tall
				// allows widths up to 960. As in CameraController, the first fitting size is
				// chosen, or the last one if none fits.
				int imgMaxSize = (int) ((float) point.y / 2f);
				previewSize = previewSizes.get(0);
				// 未找到合适尺寸时使用列表中的最后一个
				for (Size size : previewSizes) {
					previewSize = size;
					if (imgMaxSize >= size.width) {
						break;
					}
				}
			} else {
				previewSize = previewSizes.get(0);
			}
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			// 连续对焦
			if (parameters.getSupportedFocusModes().contains(
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			mCamera.setParameters(parameters);
			mCamera.setDisplayOrientation(90); // 九十度旋转，保持竖屏图像从头至脚
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	public void resumePreview() {
		if(mCamera!=null)
			mCamera.startPreview();
	}

	public void stopRecording() {
		// Does nothing when no segment is running, so a second call has no effect.
		if (recorder != null && this.recording) {
			try {
				recorder.setOnErrorListener(null);
				recorder.setPreviewDisplay(null);

				// stop throws if no valid data was recorded, and the recorder is released on
				// either path.
				recorder.stop();
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
				recorder.release();
			}
			recorder = null;
			recording = false;
			// Takes the camera back from the recorder so it can preview again or be unlocked for
			// the next segment.
			mCamera.lock();
		}
	}
}
