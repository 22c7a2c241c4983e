/*
 * Deletes one item from the grid when its delete button is tapped, removing it from both the
 * adapter's copy and the fragment's list.
 */
package com.bratevel.media.capture;

import android.view.View;

import com.bratevel.media.bean.MediaItem;

final class RemoveClickListener implements View.OnClickListener {
	final MediaGridAdapter adapter;
	private final int position;

	RemoveClickListener(MediaGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The same index works in both lists because the adapter's copy keeps the owner's order,
		// with any placeholder last.
		adapter.items.remove(position);
		adapter.owner.items.remove(position);
		// no placeholder left in the grid: add one back
		if (adapter.owner.items.size() == adapter.items.size()) {
			MediaItem mediaItem = new MediaItem();
			mediaItem.type = -1;
			adapter.items.add(mediaItem);
		}
		adapter.notifyDataSetChanged();
	}
}
