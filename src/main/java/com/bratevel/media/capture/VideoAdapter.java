/*
 * Feeds the video grid from the list VideoLoadTask delivers, reusing cell views through a
 * VideoViewHolder stored in each view's tag. Selection state lives in the fragment's
 * selectedItems, keyed by position, so each bind redraws the check overlay from it. Each bind also
 * attaches a new ItemClickListener tied to that position.
 */
package com.bratevel.media.capture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.bean.VideoInfo;
import com.bratevel.ui.MediaIds;
import com.bratevel.ui.MediaLayouts;

import java.util.List;

final class VideoAdapter extends BaseAdapter {
	final VideoPickerFragment fragment;
	private List items = null;

	VideoAdapter(VideoPickerFragment fragment) {
		this.fragment = fragment;
	}

	public VideoInfo getVideo(int paramInt) {
		// Valid only after setItems has supplied a list of VideoInfo objects.
		return (VideoInfo) this.items.get(paramInt);
	}

	public void setItems(List paramList) {
		this.items = paramList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, which VideoLoadTask delivers when there are no videos or the scan fails,
		// shows an empty grid.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return getVideo(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		VideoViewHolder localViewHolder1;
		if (paramView == null) {
			paramView = this.fragment.activity.getLayoutInflater().inflate(
					MediaLayouts.ITEM_VIDEO, null);
			localViewHolder1 = new VideoViewHolder(
					this.fragment);
			localViewHolder1.thumbnail = ((ImageView) paramView
					.findViewById(MediaIds.THUMBNAIL));
			localViewHolder1.checkMark = ((ImageView) paramView
					.findViewById(MediaIds.CHECK_MARK));
			localViewHolder1.checkOverlay = ((ImageView) paramView
					.findViewById(MediaIds.CHECK_OVERLAY));
			localViewHolder1.playIcon = ((ImageView) paramView
					.findViewById(MediaIds.PLAY_ICON));
			paramView.setTag(localViewHolder1);

		} else {
			// A recycled view may still show the checks of an earlier row, so they are hidden here
			// before the selection test below shows them again.
			localViewHolder1 = (VideoViewHolder) paramView.getTag();
			localViewHolder1.checkMark.setVisibility(View.GONE);
			localViewHolder1.checkOverlay.setVisibility(View.GONE);
		}
		if (fragment.selectedItems.get(paramInt) != null) {
			localViewHolder1.checkMark.setVisibility(View.VISIBLE);
			localViewHolder1.checkOverlay.setVisibility(View.VISIBLE);
			localViewHolder1.checkMark.getBackground().setAlpha(100);
		}
		localViewHolder1.playIcon.setVisibility(View.VISIBLE);
		VideoInfo localVideoInfo = getVideo(paramInt);
		ImageHelper.displayImage(localViewHolder1.thumbnail, localVideoInfo.thumbnail);
		// Creating a new listener on each bind ties the click to the position now shown, not the
		// one the view first held.
		paramView.setOnClickListener(new ItemClickListener(this, paramInt,
				localViewHolder1));
		return paramView;
	}
}
