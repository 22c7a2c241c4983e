package com.bratevel.media.library.activity;

import android.content.Intent;

import com.bratevel.media.capture.ImagePickerFragment;

public final class GalleryCallback extends ImagePickerFragment {
	final GalleryActivity owner;

	GalleryCallback(GalleryActivity activity) {
		owner = activity;
	}

	@Override
	public final void onBackClicked() {
		owner.finish();
	}

	@Override
	public final void onItemChosen(Object t) {
		owner.handleResult(t);
	}

	@Override
	public final void onCameraClick() {
		Intent intent = new Intent(owner, TakePicNewActivity.class);
		intent.putExtra("tpicdir", owner.tempPicDir);
		// 999 must match the check in GalleryActivity.onActivityResult. The photo is saved under
		// owner.tempPicDir.
		owner.startActivityForResult(intent, 999);
	}

}
