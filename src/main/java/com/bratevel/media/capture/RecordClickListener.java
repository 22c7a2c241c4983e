/*
 * Handles the record screen's text buttons: cancel goes back, next calls onRecordFinished, and the
 * hint does nothing.
 */
package com.bratevel.media.capture;

import android.view.View;

import com.bratevel.R;

final class RecordClickListener implements View.OnClickListener { 
	final VideoRecordFragment owner;

	RecordClickListener(VideoRecordFragment owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		// All clicks are ignored while the recorder is capturing.
		boolean isRecording = owner.recorder.recording;
		if (isRecording)
			return;
		int id = v.getId();
		if (id == R.id.record_cancel) {
			owner.onBackClicked();
		} else if (id == R.id.record_hint) {
		} else if (id == R.id.record_next) {
			owner.onRecordFinished();
		}
	}
}
