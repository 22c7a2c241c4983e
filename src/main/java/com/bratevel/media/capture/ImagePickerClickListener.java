/*
 * Routes the picker's header clicks by view id: back leaves, submit hands over the selection, and
 * toggle opens the album popup and switches the title arrow to its expanded icon.
 */
package com.bratevel.media.capture;

import android.view.View;

import com.bratevel.R;

final class ImagePickerClickListener implements View.OnClickListener{

	final ImagePickerFragment fragment;

	ImagePickerClickListener(ImagePickerFragment fragment){
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back){
			fragment.onBackClicked();
		}else if(id == R.id.submit){
			fragment.submitSelection();
		}else if(id == R.id.toggle){
			fragment.toggleSelectAll();
			fragment.updateToggleIcon(false);
		}
	}
}
