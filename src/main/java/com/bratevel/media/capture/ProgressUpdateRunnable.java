/*
 * Applies one progress sample on the handler's thread, since ProgressThread runs on a thread of
 * its own.
 */
package com.bratevel.media.capture;

import android.text.TextUtils;

final class ProgressUpdateRunnable implements Runnable {
	final ProgressThread owner;
	private final float percent;
	private final String timeLabel;

	ProgressUpdateRunnable(ProgressThread owner,
			float percent, String timeLabel) {
		this.owner = owner;
		this.percent = percent;
		this.timeLabel = timeLabel;
	}
	
	
	@Override
	public final void run() {
		// A zero or negative fraction and the null label from formatTime are skipped, so the
		// previous value stays shown.
		if (percent > 0)
			owner.owner.progressView.setProgress(percent);
		if (!TextUtils.isEmpty(timeLabel))
			owner.owner.timeText.setText(timeLabel);
	}
}
