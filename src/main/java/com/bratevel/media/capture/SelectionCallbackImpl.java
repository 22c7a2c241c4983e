/*
 * Applies the album popup's result: a chosen album's images replace the grid, and its position
 * acts as the camera flag so only position 0 gets the camera tile. The title and arrow are then
 * reset.
 */
package com.bratevel.media.capture;

import com.bratevel.media.bean.ImageAlbum;
import com.bratevel.media.popup.SelectionCallback;

final class SelectionCallbackImpl implements SelectionCallback{

	final ImagePickerFragment fragment;

	SelectionCallbackImpl(ImagePickerFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(ImageAlbum album, int position) {
		fragment.adapter.setItems(album.images, position);
		fragment.setTitle(album.name);
		fragment.updateToggleIcon(true);
	}

	@Override
	public final void onClosed() {
		fragment.updateToggleIcon(true);
	}
}
