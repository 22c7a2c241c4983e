/*
 * Handles the pick screen's cancel and confirm buttons: cancel goes back, and confirm submits the
 * trimmed text with the fragment's items and mode.
 */
package com.bratevel.media.capture;

import android.view.View;

import com.bratevel.R;

final class MediaPickClickListener implements View.OnClickListener {
	final MediaPickFragment owner;

	MediaPickClickListener(MediaPickFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.pick_cancel) {
			owner.onBackClicked();
		} else if (viewId == R.id.pick_confirm) {
			owner.onSubmit(owner.inputEdit.getText().toString().trim(),
					owner.items, owner.mode);
		}
	}
}
