/*
 * Polls the playback view every 100 ms on a background thread, posting the progress fraction and
 * time label to the fragment's handler until stopped or the end is reached.
 * VideoPlaybackFragment.stopPlayback clears running, which this loop checks before each post.
 */
package com.bratevel.media.capture;

import android.util.Log;

final class ProgressThread extends Thread {
	final VideoPlaybackFragment owner;
	volatile boolean running = true;

	ProgressThread(VideoPlaybackFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		while (this.running) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			float total = owner.videoView.getDuration();
			// 300 ms is added to the position: at 4700 of 10000 ms, percent is 0.5 and the label
			// is formatTime(5000).
			float currentTime = owner.videoView.getCurrentPosition() + 300;
			Log.e("msg", "run..." + owner.playing + "-->");
			float percent = currentTime / total;
			Log.e("msg", "total :  " + total + "==>" + currentTime);
			String time = VideoPlaybackFragment.formatTime((int) currentTime);
			if (!running) {
				break;
			}
			owner.handler.post(new ProgressUpdateRunnable(this, percent, time));
			// At the end it stops playback itself, which also drops the fragment's reference to
			// this thread.
			if (percent >= 1.0f) {
				owner.stopPlayback();
				break;
			}
			Log.e("msg", "percent :  " + percent);
		}
	}
}
