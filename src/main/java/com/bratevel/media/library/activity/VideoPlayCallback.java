/*
 * Last step after frame selection: stores the chosen MediaItem as the only entry of
 * SharedData.pendingItems, then opens SendActivity and finishes VideoActivity.
 */
package com.bratevel.media.library.activity;

import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.capture.VideoFrameFragment;
import com.bratevel.media.util.SharedData;

import java.util.ArrayList;
import java.util.List;

public final class VideoPlayCallback extends VideoFrameFragment {
	final VideoActivity owner;

	public VideoPlayCallback() { this(null); }

	VideoPlayCallback(VideoActivity activity) { owner = activity; }

	@Override
	public final void onBackClicked() { owner.finish(); }

	@Override
	public final void onItemChosen(Object t) {
		MediaItem item = (MediaItem) t;
		List<MediaItem> list = new ArrayList<MediaItem>();
		list.add(item);
		// Set before SendActivity starts, replacing any earlier list.
		SharedData.pendingItems = list;
		ActivityNavigator.startActivityOfClass(owner, SendActivity.class);
		owner.finish();
	}
}
