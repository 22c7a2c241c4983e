/*
 * Drives AnalyticsManager against a StubServer: events are tracked through the singleton, and the
 * tests poll the main looper until the server's recorded analytics list or the cache directory
 * reaches the expected state.
 */
package com.bratevel.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.stubserver.StubServer;
import com.bratevel.testing.ApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events go out in batches of ten; a batch the server can't take waits in a file for the next upload. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

	/**
	 * Polls at most 500 times, idling the main looper and sleeping 10 ms each round, so it gives
	 * up after roughly five seconds and then fails on the final check.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	static void track(String name, int times) {
		for (int i = 0; i < times; i++) {
			AnalyticsManager.getInstance().trackEvent(name, new HashMap());
		}
	}

	@Test
	public void theTenthEventSendsTheBatch() throws InterruptedException {
		StubServer server = ApiServer.pointApp(RuntimeEnvironment.getApplication());
		int before = server.analytics.size();
		track("newsShare", 9);
		// The pause gives a premature send time to show up, so the unchanged count shows that nine
		// events alone send nothing.
		Thread.sleep(200);
		assertEquals(before, server.analytics.size());
		track("newsShare", 1);
		await(() -> server.analytics.size() == before + 10);
	}

	@Test
	public void aBatchTheServerMissesIsUploadedFromItsFile() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		StubServer server = ApiServer.pointApp(app);
		// Port 1 on the loopback address refuses connections, so the batch upload fails and the
		// ten events go to a cache file.
		AppPrefs.setServerBase(app, "http://127.0.0.1:1");
		AnalyticsManager manager = AnalyticsManager.getInstance();
		File dir = new File(manager.cacheDir);
		track("magazineShare", 10);
		await(() -> dir.list() != null && dir.list().length == 1);

		AppPrefs.setServerBase(app, server.base());
		int before = server.analytics.size();
		// The directory emptying out shows that a file is deleted once its upload succeeds; the
		// one new server entry is that file's body.
		manager.uploadCachedFiles(dir.getPath(), new HashMap());
		await(() -> dir.list().length == 0);
		List<Object> got = server.analytics.subList(before, server.analytics.size());
		assertEquals(1, got.size());
		assertTrue(new String((byte[]) got.get(0), StandardCharsets.UTF_8).contains("magazineShare"));
	}
}
