/*
 * Shows a camera preview on a texture view and saves photos into the directory passed as the
 * "tpicdir" argument. bindViews wires CameraClickListener to both the switch button and the whole
 * root view, loadData creates the CameraController and registers for surface events, and the
 * preview starts once the surface is available. cameraReady gates capture until then, and
 * PhotoSavedListener forwards each saved file path to onItemChosen.
 */
package com.bratevel.media.capture;

import android.graphics.SurfaceTexture;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.R;
import com.bratevel.media.camera.CameraController;
import com.bratevel.media.camera.CaptureListener;
import com.bratevel.media.view.CameraPreviewTextureView;

public abstract class CameraFragment extends BaseFragment implements TextureView.SurfaceTextureListener {

	/**
	 * Bound to R.id.camera_switch, so this is the switch button.
	 */
	private ImageView captureButton;
	CameraPreviewTextureView previewView;
	CameraController camera;
	/**
	 * Set only after startPreview runs; CameraClickListener ignores capture taps while it is
	 * false.
	 */
	boolean cameraReady = false;
	String saveDir = null;
	private View.OnClickListener clickListener = new CameraClickListener(this);
	CaptureListener photoListener = new PhotoSavedListener(this);

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_camera, null);
	}

	@Override
	public final void bindViews(View view) {
		previewView = (CameraPreviewTextureView) view
				.findViewById(R.id.camera_preview);
		captureButton = (ImageView) view.findViewById(R.id.camera_switch);
		captureButton.setOnClickListener(clickListener);
		// Clicks on the root view reach CameraClickListener's capture branch, since their id is
		// not the switch id.
		view.setOnClickListener(clickListener);
	}

	@Override
	public final void loadData() {
		// loadData must run after bindViews, because it uses previewView.
		saveDir = getArguments().getString("tpicdir");
		previewView.setSurfaceTextureListener(this);
		camera = new CameraController(activity);
		camera.setListener(photoListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (camera != null) {
			camera.releaseCamera();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		camera.startPreview(surface);
		cameraReady = true;
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture once the camera has been
		// freed.
		camera.releaseCamera();
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

}
