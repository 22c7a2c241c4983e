/*
 * Checks that PushRegistrar.registerPush marks push as enabled in AppPrefs only after a location
 * has been saved. ApiServer.pointApp sends the app's calls to the test server first. With no city
 * stored, a call followed by one looper run leaves the flag off; after AppPrefs.saveLocation,
 * registeredAfter must see it turn on.
 */
package com.bratevel.common.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.testing.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push alias and tags are registered (/v1/push) once a city is stored, and once per city. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrarTest {

	static boolean registeredAfter(Application app) throws InterruptedException {
		new PushRegistrar(app).registerPush();
		// This polls at most 300 times, idling the main looper and sleeping 10 ms each round
		// (about three seconds in all), and stops early once the flag is set.
		for (int i = 0; i < 300 && !AppPrefs.isPushTokenEnabled(app); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The flag is read once more, so a timeout returns false instead of throwing.
		return AppPrefs.isPushTokenEnabled(app);
	}

	@Test
	public void registrationWaitsForAStoredCity() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		ApiServer.pointApp(app);
		new PushRegistrar(app).registerPush(); // nothing to register without a city
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppPrefs.isPushTokenEnabled(app));

		ShareBean city = new ShareBean();
		city.province = "浙江省";
		city.city = "杭州市";
		city.code = "330100";
		AppPrefs.saveLocation(app, city);
		assertTrue(registeredAfter(app));
	}
}
