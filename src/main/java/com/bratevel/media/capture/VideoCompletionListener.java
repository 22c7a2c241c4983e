/*
 * Receives the playback-end callback and does nothing; ProgressThread stops its own polling when
 * the fraction reaches 1.
 */
package com.bratevel.media.capture;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoPlaybackFragment owner;
	
	
	VideoCompletionListener(VideoPlaybackFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
	}
}
