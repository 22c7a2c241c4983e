/*
 * Routes clicks on the picker's back and confirm views, matched by view id, to the fragment;
 * clicks from any other view do nothing.
 */
package com.bratevel.media.capture;

import android.view.View;

import com.bratevel.ui.MediaIds;

final class ButtonClickListener implements View.OnClickListener {
	final VideoPickerFragment fragment;

	ButtonClickListener(VideoPickerFragment videoPickerFragment) {
		this.fragment = videoPickerFragment;
	}

	@Override
	public void onClick(View paramView) {
		int i = paramView.getId();
		if (i == MediaIds.BACK) {
			this.fragment.onBackClicked();
		} else if (i == MediaIds.CONFIRM)
			this.fragment.confirmSelection();
	}
}
