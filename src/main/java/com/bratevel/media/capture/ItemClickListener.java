/*
 * Toggles the selection of one grid cell, identified by its adapter position, and refreshes the
 * fragment's counter after every click.
 */
package com.bratevel.media.capture;

import android.view.View;
import android.widget.Toast;

final class ItemClickListener implements View.OnClickListener {
	final VideoAdapter adapter;
	private final int position;
	private final VideoViewHolder holder;

	ItemClickListener(VideoAdapter videoAdapter, int paramInt,
			VideoViewHolder paramViewHolder) {
		this.adapter = videoAdapter;
		this.position = paramInt;
		this.holder = paramViewHolder;
	}

	@Override
	public void onClick(View paramView) {
		// A selected cell is cleared and selectedPosition is reset to -1. An unselected cell is
		// added only while fewer than maxCount are chosen. With maxCount at its starting value of
		// 1, picking a second cell shows the limit toast until the first is cleared.
		if (this.adapter.fragment.selectedItems.get(this.position) != null) {
			this.holder.checkMark.setVisibility(View.GONE);
			this.holder.checkOverlay.setVisibility(View.GONE);
			this.adapter.fragment.selectedItems.remove(this.position);
			this.adapter.fragment.selectedPosition = -1;
			
		} else if (this.adapter.fragment.selectedItems.size() < this.adapter.fragment.maxCount) {
			this.holder.checkMark.setVisibility(View.VISIBLE);
			this.holder.checkOverlay.setVisibility(View.VISIBLE);
			this.holder.checkMark.getBackground().setAlpha(100);
			this.adapter.fragment.selectedItems.put(this.position, this.adapter.getVideo(this.position));
			this.adapter.fragment.selectedPosition = this.position;
		} else {
			Toast.makeText(this.adapter.fragment.activity, "不可以超过" + this.adapter.fragment.maxCount + "张",
					Toast.LENGTH_LONG).show();
		}

		this.adapter.fragment.updateCounter(this.adapter.fragment.selectedItems.size(), this.adapter.fragment.maxCount);
	}
}
