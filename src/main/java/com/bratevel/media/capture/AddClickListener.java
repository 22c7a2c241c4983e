/*
 * Handles taps on the grid's add placeholder by asking the owning fragment to pick as many items
 * as free slots remain, in the current mode.
 */
package com.bratevel.media.capture;

import android.view.View;

final class AddClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;

	AddClickListener(MediaGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v) {
		// items includes the trailing placeholder: with 2 images it holds 3 entries, so 6 - 3 + 1
		// = 4 slots are offered.
		int pictureMax = 6 - adapter.items.size() + 1;
		adapter.owner.onPick(pictureMax, adapter.owner.mode);
	}
}
