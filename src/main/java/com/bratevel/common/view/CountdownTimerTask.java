/*
 * Timer tick for RegisterView's code button: it posts message 0 with the current countdown and
 * then decrements it, or posts message 1 once the count has reached zero.
 */
package com.bratevel.common.view;

import java.util.TimerTask;

final class CountdownTimerTask extends TimerTask {
	final RegisterView owner;
	CountdownTimerTask(RegisterView view) {owner = view;}
	@Override
	public final void run() {
		if (owner.countdown <= 0) {
			owner.handler.sendEmptyMessage(1);
		} else {
			owner.handler.obtainMessage(0, owner.countdown--, 0).sendToTarget();
		}
	}
}
