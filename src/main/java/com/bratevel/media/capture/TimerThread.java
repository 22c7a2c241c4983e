/*
 * Background ticker for recording: after each 100 ms sleep it adds 100 to the owner's elapsed and
 * sends message 111 to the owner's handler. Once elapsed reaches 10000, after 100 ticks, it sets
 * recording, posts TimerFinishAction and sends message 0. It repeats these steps each tick until
 * running is cleared.
 */
package com.bratevel.media.capture;

import android.util.Log;

final class TimerThread extends Thread {

	final VideoRecordFragment owner;

	/**
	 * volatile so a stop from another thread ends the loop at its next check.
	 */
	volatile boolean running = true;

	TimerThread(VideoRecordFragment fragment) {
		owner = fragment;
	}

	public final void run() {
		while (running) {
			owner.elapsed += 100;
			owner.handler.sendEmptyMessage(111);
			try {
				// 设置间隔
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.e("msg", "currentTime...." + owner.elapsed);

			if (!running)
				return;

			// 录制时长上限
			if (owner.elapsed >= 10000) {
				owner.recording = true;
				owner.handler.post(new TimerFinishAction(this));

				Log.e("msg", "stop...." + owner.elapsed);
				owner.handler.sendEmptyMessage(0);
			}
		}// end while
	}// end run

}
