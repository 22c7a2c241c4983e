/*
 * Drives hold-to-record on the record button. Pressing starts the recorder and a TimerThread;
 * releasing either discards a take shorter than two seconds or hands off to RecordProgressHandler
 * to finish. The fragment's recording flag is set once a take is accepted, after which further
 * presses and releases are ignored.
 */
package com.bratevel.media.capture;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bratevel.R;

final class RecordTouchListener implements View.OnTouchListener {
	final VideoRecordFragment owner;

	RecordTouchListener(VideoRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.e("onTouch", "ACTION_DOWN");
			if (owner.recording) {
				return true;
			}
			owner.updateRecordIcon(true);
			// Resumes from the bar's position: progress 0.3 gives elapsed 3000 of the 10000 ms
			// maximum.
			owner.elapsed = (int) (owner.progressView.getProgress() * owner.maxDuration);
			owner.progressTimer = new TimerThread(owner);
			owner.progressTimer.start();
			Log.e("msg", "currentTime :  " + owner.elapsed);
			if (!owner.recorder.recording) {
				// No new recording starts once the maximum has been reached.
				if (owner.elapsed < owner.maxDuration) {
					owner.recorder.startRecording(owner.holder.getSurface());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.e("onTouch", "ACTION_UP");
			if (owner.recording) {
				return true;
			}
			// recordings under two seconds are discarded
			if (owner.elapsed < 2000) {
				Toast.makeText(owner.activity,
						R.string.record_too_short, Toast.LENGTH_SHORT)
						.show();
				owner.recording = false;
				owner.elapsed = 0;
				owner.progressView.setProgress(0);
				owner.stopRecording();
			} else {
				owner.recording = true;
				// Message 0 falls into RecordProgressHandler's default branch, which stops and
				// then finishes the recording.
				owner.handler.sendEmptyMessage(0);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("onTouch", "ACTION_MOVE");
			break;
		}
		// Always consuming the event keeps the up and cancel events coming to this listener.
		return true;
	}
}
