/*
 * Every 5 seconds, while polling is set, asks the repository for the action result of the task
 * key. A result with isJoin 1 ends polling and reports status, prize flag and prize; otherwise
 * polling goes on while attempts is at most result.total. A null result without network ends
 * polling with the no-network message, and with network it only counts as an attempt.
 */
package com.bratevel.common.data;

import com.bratevel.common.bean.ColumnBean;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;

final class PollThread extends Thread {
	final ResultPoller poller;

	PollThread(ResultPoller poller) {
		super();
		this.poller = poller;
	}

	public final void run() {
		while (poller.polling) {
			try {
				// An interrupt from stop() lands here; the loop then sees polling already cleared.
				sleep(5000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ((poller.polling) && (poller.dataManager != null)
					&& (poller.taskKey != null)) {
				ColumnBean result = poller.dataManager
						.loadActionResult(poller.taskKey);
				if (result != null) {
					// The limit follows the latest total, e.g. total 3 gives five polls, attempts
					// 0 through 4, before polling turns false.
					poller.limit = result.total;
					if (result.isJoin==1) {
						poller.polling = false;
						poller.notifyResult(result.status, result.hasPrize, result.prize);
						return;
					} else
						poller.polling = ResultPoller.isAtMost(poller.attempts, poller.limit);
				} else {
					if (!CommonUtils.isNetworkAvailable(poller.context)) {
						poller.polling = false;
						poller.notifyResult(0, 0, poller.context.getResources().getString(R.string.tip_no_net));
						return;
					}
				}
				poller.attempts++;
			} else {
				break;
			}
		}

		// A final code 0 with a null message is sent only when attempts passed the limit, not when
		// stop() ended the loop.
		if (!ResultPoller.isAtMost(poller.attempts, poller.limit)) {
			poller.notifyResult(0, 0, null);
		}
	}
}
