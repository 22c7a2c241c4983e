/*
 * Runnable that calls refresh on the web view's callback when run, posted after page load.
 */
package com.bratevel.newtoreader.view;

final class DelayedShowTask implements Runnable {

	final ContentWebViewClient client;

	DelayedShowTask(ContentWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		client.webView.callback.refresh();
	}
}
