/*
 * First step of the video flow. Back finishes VideoActivity. A chosen item opens VideoEditCallback
 * with the temp and target video directories. A finished recording opens VideoImageCallback with
 * the image directory.
 */
package com.bratevel.media.library.activity;

import android.os.Bundle;

import com.bratevel.media.capture.VideoPickerFragment;
import com.bratevel.media.capture.VideoPlaybackFragment;
import com.bratevel.media.capture.VideoRecordFragment;

public final class VideoCallback extends VideoRecordFragment {
	  final VideoActivity owner;

	public VideoCallback() { this(null); }

	VideoCallback(VideoActivity activity) { owner = activity; }

	@Override
	public final void onBackClicked() { owner.finish(); }

	@Override
	public final void onItemChosen(Object t) {
		// The argument t is ignored; the next step receives only the directories.
		VideoPlaybackFragment fragment = new VideoEditCallback(owner);
		Bundle args = new Bundle();
		args.putString("tempvideodir", owner.tempVideoDir);
		args.putString("targetvideodir", owner.targetVideoDir);
		fragment.setArguments(args);
		owner.showFragment(fragment);
	}

	@Override
	public final void onRecordFinished() {
		VideoPickerFragment fragment = new VideoImageCallback(owner);
		Bundle args = new Bundle();
		args.putString("imgpath", owner.imagePath);
		fragment.setArguments(args);
		owner.showFragment(fragment);
	}

}
