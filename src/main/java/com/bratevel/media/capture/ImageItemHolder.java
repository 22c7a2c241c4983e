/*
 * Caches a grid cell's thumbnail, selection overlay and badge views, stored as the cell's tag for
 * reuse.
 */
package com.bratevel.media.capture;

import android.widget.ImageView;

final class ImageItemHolder {

	final ImagePickerFragment fragment;

	ImageView thumbnail;
	ImageView overlay;
	ImageView badge;

	ImageItemHolder(ImagePickerFragment fragment){
		this.fragment = fragment;
	}
}
