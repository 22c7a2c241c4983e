/*
 * Holds the owner fragment and the add placeholder's tappable view so MediaGridAdapter can rebind
 * recycled cells.
 */
package com.bratevel.media.capture;

import android.view.View;

final class AddViewHolder {
	final MediaPickFragment owner;
	View view;

	AddViewHolder(MediaPickFragment owner){
		this.owner=owner;
	}
}
