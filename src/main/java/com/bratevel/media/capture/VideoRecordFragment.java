/*
 * Records a clip of up to ten seconds into the "tempvideodir" folder, using hold-to-record on a
 * surface preview. loadData registers for surface events and creates the VideoRecorder;
 * surfaceCreated opens the camera on the holder and starts the preview. RecordTouchListener,
 * TimerThread and RecordProgressHandler share elapsed, recording, progressTimer and handler to run
 * a take, and stopRecording is the common way to end one. Subclasses decide what the next button
 * does through onRecordFinished.
 */
package com.bratevel.media.capture;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.R;
import com.bratevel.media.camera.VideoRecorder;
import com.bratevel.media.view.CaptureVideoProgressView;

public abstract class VideoRecordFragment extends BaseFragment implements
		SurfaceHolder.Callback {

	/**
	 * Latest surface holder; RecordTouchListener records onto its surface, and it is null after
	 * the surface is destroyed.
	 */
	SurfaceHolder holder;
	private SurfaceView surfaceView;
	VideoRecorder recorder;
	CaptureVideoProgressView progressView;
	TextView statusText;
	private ImageView recordButton;
	private TextView cancelView;
	private TextView tipText;
	private TextView hintText;
	/**
	 * Maximum take length in milliseconds.
	 */
	final int maxDuration = 10 * 1000;
	/**
	 * Milliseconds recorded so far; the progress bar shows elapsed over maxDuration.
	 */
	int elapsed = 0;
	private String tempDir = null;
	/**
	 * Set once a take of at least two seconds is accepted, after which RecordTouchListener ignores
	 * presses. This is separate from recorder.recording, which tracks the recorder itself.
	 */
	boolean recording = false;
	private View.OnClickListener clickListener = new RecordClickListener(this);
	TimerThread progressTimer = null;
	Handler handler = new RecordProgressHandler(this);

	public abstract void onRecordFinished();

	void updateRecordIcon(boolean pressed) {
		if (pressed) {
			this.recordButton.setImageResource(R.drawable.ic_record_pressed);
			return;
		}
		this.recordButton.setImageResource(R.drawable.ic_record_normal);
	}

	/**
	 * Resets the icon, tells any TimerThread to stop, and stops the recorder only while it is
	 * capturing, so it can be called more than once.
	 */
	final void stopRecording() {
		updateRecordIcon(false);
		if (progressTimer != null) {
			progressTimer.running = false;
		}
		progressTimer = null;
		if (recorder != null && recorder.recording) {
			recorder.stopRecording();
		}
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_video_record, null);
	}

	@Override
	public final void bindViews(View view) {
		// The next button is the view bound to tipText.
		tipText = (TextView) view.findViewById(R.id.record_next);
		recordButton = (ImageView) view.findViewById(R.id.record_button);
		cancelView = (TextView) view.findViewById(R.id.record_cancel);
		hintText = (TextView) view.findViewById(R.id.record_hint);
		statusText = (TextView) view.findViewById(R.id.record_status);
		progressView = (CaptureVideoProgressView) view.findViewById(R.id.record_progress);
		surfaceView = (SurfaceView) view.findViewById(R.id.record_surface);
		tipText.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
		hintText.setOnClickListener(clickListener);
		recordButton.setOnTouchListener(new RecordTouchListener(this));
	}

	@Override
	public final void loadData() {
		// surfaceCreated uses recorder, which is created later in this same call.
		surfaceView.getHolder().addCallback(this);
		tempDir = getArguments().getString("tempvideodir");
		recorder = new VideoRecorder(activity, tempDir);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (recorder != null) {
			recorder.release();
		}
		if (surfaceView != null) {
			surfaceView.destroyDrawingCache();
		}
		surfaceView = null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.holder = holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		recorder.openCamera(holder);
		recorder.resumePreview();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera when the preview surface goes away.
		recorder.release();
		surfaceView = null;
		this.holder = null;

	}

}
