/*
 * Caches the four image views of one grid cell so MediaGridAdapter can rebind recycled cells
 * without looking them up again.
 */
package com.bratevel.media.capture;

import android.widget.ImageView;

final class ImageViewHolder {
	final MediaPickFragment owner;
	ImageView badgeView;
	ImageView thumbView;
	ImageView overlayView;
	ImageView selectView;

	ImageViewHolder(MediaPickFragment owner){
		this.owner=owner;
	}
}
