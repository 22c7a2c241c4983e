/*
 * Drives the camera fragment for TakePicNewActivity: the path of a taken photo is saved in picPath
 * and opened in PreviewPicActivity under request 100.
 */
package com.bratevel.media.library.activity;

import android.content.Intent;
import android.util.Log;

import com.bratevel.media.capture.CameraFragment;

public final class TakePicCallback extends CameraFragment {
	final TakePicNewActivity owner;

	public TakePicCallback() {
		this(null);
	}

	TakePicCallback(TakePicNewActivity activity) {
		owner = activity;
	}

	@Override
	public final void onBackClicked() {
		owner.finish();
	}

	@Override
	public final void onItemChosen(Object t) {
		// Stored first so that onActivityResult can return it after the preview is confirmed.
		owner.picPath = (String) t;
		Log.e("msg", "o..." + t);
		Intent i = new Intent(owner, PreviewPicActivity.class);
		i.putExtra("tpicdir", owner.picPath);
		owner.startActivityForResult(i, 100);
	}

}
