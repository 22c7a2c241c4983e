/*
 * Starts a ResultPoller against an unreachable base with no active network, then polls the main
 * looper until its callback reports a code and a message.
 */
package com.bratevel.common.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.net.http.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The questionnaire's result poll (every five seconds) gives up with a message when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class ResultPollerTest {

	@Test
	public void withoutANetworkThePollReportsIt() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		HttpClient.init(app);
		AppPrefs.setServerBase(app, "http://127.0.0.1:1");
		// A null active network is what the poller must detect.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		String[] got = new String[1];
		new ResultPoller(app, "q1").start((code, extra, message) -> got[0] = code + " " + message);
		// At most 400 rounds of 20 ms, about eight seconds, which is longer than one five-second
		// interval.
		for (int i = 0; i < 400 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Code 0 and the network message are checked; the extra argument is not.
		assertEquals("0 网络不可用，请检查网络设置", got[0]);
	}
}
