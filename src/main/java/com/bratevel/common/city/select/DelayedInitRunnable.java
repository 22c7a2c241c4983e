/*
 * Calls CitysActivity.initData whenever this runnable is run.
 */
package com.bratevel.common.city.select;

final class DelayedInitRunnable implements Runnable {
	final CitysActivity activity;

	DelayedInitRunnable(CitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CitysActivity.initData(activity);
	}
}
