/*
 * Picker step: puts the chosen MediaItem into a one-item list in SharedData.pendingItems, opens
 * SendActivity and closes VideoActivity.
 */
package com.bratevel.media.library.activity;

import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.capture.VideoPickerFragment;
import com.bratevel.media.util.SharedData;

import java.util.ArrayList;
import java.util.List;

public final class VideoImageCallback extends VideoPickerFragment {
	  final VideoActivity owner;

	public VideoImageCallback() { this(null); }

	VideoImageCallback(VideoActivity activity) { owner = activity; }

	@Override
	public final void onBackClicked() { owner.finish(); }

	@Override
	public final void onItemChosen(Object t) {
		MediaItem item = (MediaItem) t;
		List<MediaItem> list = new ArrayList<MediaItem>();
		list.add(item);
		// Replaces any list stored there earlier rather than adding to it.
		SharedData.pendingItems = list;
		ActivityNavigator.startActivityOfClass(owner, SendActivity.class);
		// Finishing means that back from SendActivity does not return to the video screens.
		owner.finish();
	}
}
