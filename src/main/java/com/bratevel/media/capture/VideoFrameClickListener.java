/*
 * Routes the frame screen's buttons by view id: cancel leaves the screen, confirm returns the
 * selected frame, and any other id is ignored.
 */
package com.bratevel.media.capture;

import android.view.View;

import com.bratevel.R;

/**
 * 点击事件
 * 
 */
final class VideoFrameClickListener implements View.OnClickListener {

	final VideoFrameFragment fragment;

	VideoFrameClickListener(VideoFrameFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel) {
			fragment.onBackClicked();
		} else if (id == R.id.confirm) {
			fragment.pickCurrentFrame();
		}
	}
}
