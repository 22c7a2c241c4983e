/*
 * Caches the four image views of one grid cell so VideoAdapter can rebind a recycled cell without
 * searching its view tree again.
 */
package com.bratevel.media.capture;

import android.widget.ImageView;

final class VideoViewHolder {
	final VideoPickerFragment fragment;
	ImageView thumbnail;
	ImageView checkMark;
	ImageView checkOverlay;
	ImageView playIcon;


	VideoViewHolder(VideoPickerFragment paramVideoPickerFragment) {
		this.fragment = paramVideoPickerFragment;
	}
}
