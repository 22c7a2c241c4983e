/*
 * Closes PreviewPicActivity. Back just finishes. Confirming finishes with RESULT_OK only when the
 * activity has a non-empty picPath, which is the result TakePicNewActivity waits for under request
 * 100.
 */
package com.bratevel.media.library.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.bratevel.media.capture.ImagePreviewFragment;

public final class PreviewCallback extends ImagePreviewFragment {
	final PreviewPicActivity owner;

	public PreviewCallback() {
		this(null);
	}

	PreviewCallback(PreviewPicActivity activity) {
		owner = activity;
	}

	private PreviewPicActivity owner() {
		// Falls back to the attached activity when the framework built the fragment.
		return owner != null ? owner : (PreviewPicActivity) getActivity();
	}

	@Override
	public final void onBackClicked() {
		owner().finish();
	}

	@Override
	public final void onItemChosen(Object t) {
		if (!TextUtils.isEmpty(owner().picPath)) {
			owner().setResult(Activity.RESULT_OK);
		}
		owner().finish();
	}
}
