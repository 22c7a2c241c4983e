/*
 * Posted through the owner's handler to fill the recording progress bar completely.
 */
package com.bratevel.media.capture;

final class TimerFinishAction implements Runnable {

	final TimerThread timer;

	TimerFinishAction(TimerThread timerThread) {
		timer = timerThread;
	}

	public final void run() {
		timer.owner.progressView.setProgress(1.0f);
	}
}
