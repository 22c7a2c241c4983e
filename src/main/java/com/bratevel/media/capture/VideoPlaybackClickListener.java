/*
 * Handles the playback screen's buttons. Cancel stops any playback and goes back. Play toggles
 * between starting the combined video with a new ProgressThread and pausing it. Confirm reports
 * combinedPath through onItemChosen. Each playback action needs combinedPath, which
 * VideoCombineTask sets.
 */
package com.bratevel.media.capture;

import android.text.TextUtils;
import android.view.View;

import com.bratevel.R;

final class VideoPlaybackClickListener implements View.OnClickListener {
	final VideoPlaybackFragment owner;

	VideoPlaybackClickListener(VideoPlaybackFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.playback_cancel) {
			if (!TextUtils.isEmpty(owner.combinedPath)) {
				owner.videoView.pause();
				owner.playing = false;
				owner.hideThumb(owner.playing);
				owner.stopPlayback();
			}
			owner.onBackClicked();
		} else if (id == R.id.playback_play) {
			if (owner.playing) {
				if (!TextUtils.isEmpty(owner.combinedPath)) {
					owner.videoView.pause();
					owner.playing = false;
					owner.hideThumb(owner.playing);
					owner.stopPlayback();
				}
			} else {
				if (!TextUtils.isEmpty(owner.combinedPath)) {

					owner.videoView.setVideoPath(owner.combinedPath);
					owner.videoView.start();
					// stopPlayback ends any older ProgressThread and clears playing, so playing
					// must be set to true after it.
					owner.stopPlayback();
					owner.playing = true;
					owner.hideThumb(owner.playing);
					owner.progressThread = new ProgressThread(owner);
					owner.progressThread.start();
				}
			}
		}else if(id == R.id.playback_confirm){
			// combinedPath may be null here if combining failed.
			owner.onItemChosen(owner.combinedPath);
		}
	}
}
