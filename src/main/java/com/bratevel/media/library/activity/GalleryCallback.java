/*
 * Forwards picker events to GalleryActivity: back finishes it, a chosen item goes to handleResult,
 * and the camera opens TakePicNewActivity for request 999.
 */
package com.bratevel.media.library.activity;

import android.content.Intent;

import com.bratevel.media.capture.ImagePickerFragment;

public final class GalleryCallback extends ImagePickerFragment {
	final GalleryActivity owner;

	public GalleryCallback() {
		owner = null;
	}

	GalleryCallback(GalleryActivity activity) {
		owner = activity;
	}

	private GalleryActivity host() {
		// owner is null when the framework recreates the fragment through the public constructor,
		// so this falls back to the attached activity.
		return owner != null ? owner : (GalleryActivity) getActivity();
	}

	@Override
	public final void onBackClicked() {
		host().finish();
	}

	@Override
	public final void onItemChosen(Object t) {
		host().handleResult(t);
	}

	@Override
	public final void onCameraClick() {
		GalleryActivity owner = host();
		Intent intent = new Intent(owner, TakePicNewActivity.class);
		intent.putExtra("tpicdir", owner.tempPicDir);
		owner.startActivityForResult(intent, 999);
	}

}
