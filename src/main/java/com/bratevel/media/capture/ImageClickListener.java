/*
 * Handles both preview buttons: the back id calls onBackClicked, and any other clicked view
 * reports the fragment's current imagePath through onItemChosen.
 */
package com.bratevel.media.capture;

import android.view.View;

import com.bratevel.ui.MediaIds;

final class ImageClickListener implements View.OnClickListener {
	final ImagePreviewFragment fragment;

	ImageClickListener(ImagePreviewFragment paramImagePreviewFragment) {
		this.fragment = paramImagePreviewFragment;
	}

	@Override
	public void onClick(View paramView) {
		if (paramView.getId() == MediaIds.PREVIEW_BACK) {
			this.fragment.onBackClicked();
		} else {
			this.fragment.onItemChosen(this.fragment.imagePath);
		}
	}
}
