/*
 * Forwards each cover change reported by the frame layout to the fragment's large cover image, so
 * the preview follows the frame the layout picks.
 */
package com.bratevel.media.capture;

import android.graphics.drawable.Drawable;

import com.bratevel.media.view.DrawableCallback;

final class CoverDrawableCallback implements DrawableCallback {

	final VideoFrameFragment fragment;

	CoverDrawableCallback(VideoFrameFragment videoFrameFragment) {
		fragment = videoFrameFragment;
	}

	@Override
	public final void onCoverChanged(Drawable drawable) {
		fragment.coverImage.setImageDrawable(drawable);
	}

}
