/*
 * Playback step: the chosen item, a video file path, goes together with the image directory to
 * VideoPlayCallback, which replaces this fragment.
 */
package com.bratevel.media.library.activity;

import android.os.Bundle;

import com.bratevel.media.capture.VideoFrameFragment;
import com.bratevel.media.capture.VideoPlaybackFragment;

public final class VideoEditCallback extends VideoPlaybackFragment {
	final VideoActivity owner;

	public VideoEditCallback() { this(null); }

	VideoEditCallback(VideoActivity activity) { owner = activity; }

	@Override
	public final void onBackClicked() { owner.finish(); }

	@Override
	public final void onItemChosen(Object t) {
		// Must be a String path; it is passed on as "tgvideofile".
		String file = (String) t;
		VideoFrameFragment fragment = new VideoPlayCallback(owner);
		Bundle args = new Bundle();
		args.putString("imgpath", owner.imagePath);
		args.putString("tgvideofile", file);
		fragment.setArguments(args);
		owner.showFragment(fragment);
	}
}
