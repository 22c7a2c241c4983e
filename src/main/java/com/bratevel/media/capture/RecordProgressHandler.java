/*
 * Turns messages sent to the fragment's handler into record screen steps: progress refreshes or
 * finishing a take.
 */
package com.bratevel.media.capture;

import android.os.Handler;
import android.os.Message;

final class RecordProgressHandler extends Handler {
	final VideoRecordFragment owner;

	RecordProgressHandler(VideoRecordFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {

		// 111 refreshes the progress bar; any other message ends the recording
		case 111:
			// elapsed over maxDuration: 5000 of 10000 ms fills half the bar.
			owner.progressView
					.setProgress((float) owner.elapsed / owner.maxDuration);
			break;
		default:
			// RecordTouchListener sends 0 when a long enough take ends; ResetRunnable then runs
			// 400 ms later, releasing the recorder and calling onItemChosen(null).
			owner.stopRecording();
			owner.handler.postDelayed(new ResetRunnable(this), 400);
			break;
		}
	}
}
