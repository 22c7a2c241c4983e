/*
 * Runnable posted to the poller's Handler so the final code, extra value and message reach the
 * ResultListener on that handler's thread.
 */
package com.bratevel.common.data;

final class PollNotifier implements Runnable {
	private final int code;
	private final int extra;
	private final String message;
	final ResultPoller poller;

	PollNotifier(ResultPoller poller, int code, int extra, String message) {
		this.poller = poller;
		this.code = code;
		this.extra = extra;
		this.message = message;
	}

	@Override
	public final void run() {
		poller.listener.getResultStute(code, extra, message);
	}
}
