/*
 * Checks that ImageHelper.displayImageDirect puts an image fetched over HTTP into an ImageView,
 * and that once the wifi-only preference is set and refreshLoadPolicy is called, an image fetched
 * before still shows while a new one is never requested. A local HttpServer answers every path
 * under /img/ with the same 7x5 PNG and counts requests, so the hit count tells network fetches
 * apart from cache hits. ImageLoaderCore is initialised with the temporary folder before any
 * display call. The drive helper polls the view, because the images arrive asynchronously.
 */
package com.bratevel.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.image.loader.core.ImageLoaderCore;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images reach their views through ImageHelper; with wifi-only on and no wifi, only cached ones do. */
@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
	}

	/** Runs the main looper until the view shows a drawable or the time is up. */
	private static void drive(ImageView iv, long millis) throws InterruptedException {
		// The deadline is wall-clock time, and the loop stops as soon as a drawable appears, so a
		// view that stays empty costs the whole wait.
		long end = System.currentTimeMillis() + millis;
		while (iv.getDrawable() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives the loader's own threads time to work between two runs of the main
			// looper.
			Thread.sleep(20);
		}
	}

	@Test
	public void imageLandsAndOfflineOnlyKeepsToTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The odd 7x5 size lets the width assertion show that the bitmap really came from this
		// server.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system choose a free port, and the base URL is built from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/img/", exchange -> {
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
		Application app = RuntimeEnvironment.getApplication();
		ImageLoaderCore.init(app, tmp.getRoot().getPath());

		ImageView online = new ImageView(app);
		ImageHelper.displayImageDirect(online, base + "cover.png");
		drive(online, 10000);
		assertEquals(7, ((BitmapDrawable) online.getDrawable()).getBitmap().getWidth());
		// Exactly one request means the first display went to the network once.
		assertEquals(1, hits.get());

		// wifi-only download without wifi: a cached image still shows, an uncached one is not fetched
		AppPrefs.setWifiDownload(app, true);
		// This is called after the preference changes, so the display calls that follow run under
		// the new setting.
		ImageHelper.refreshLoadPolicy(app);
		ImageView cached = new ImageView(app);
		ImageHelper.displayImageDirect(cached, base + "cover.png");
		ImageView uncached = new ImageView(app);
		ImageHelper.displayImageDirect(uncached, base + "other.png");
		drive(cached, 10000);
		// The uncached view is expected to stay empty, so it gets only a one-second bound rather
		// than ten.
		drive(uncached, 1000);
		assertTrue(cached.getDrawable() instanceof BitmapDrawable);
		assertNull(uncached.getDrawable());
		// The count is still one, so neither the cached view nor the uncached view caused a
		// request.
		assertEquals(1, hits.get());
	}
}
