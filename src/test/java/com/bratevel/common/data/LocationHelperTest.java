/*
 * Injects a fixed position into LocationClient, starts the LocationHelper singleton with a
 * callback, and runs the main looper so the callback is delivered before the checks.
 */
package com.bratevel.common.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bratevel.common.bean.ShareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city and local news start from this callback: the located province, city and district. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
	@Test
	public void callbackGetsTheLocatedCity() {
		LocationClient.setLocation(new BDLocation("广东省", "佛山市", "禅城区"));
		// A one-element array lets the lambda store its result.
		final ShareBean[] got = new ShareBean[1];
		LocationHelper helper = LocationHelper.getInstance(RuntimeEnvironment.getApplication());
		helper.start(bean -> got[0] = bean);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("广东省", got[0].province);
		assertEquals("佛山市", got[0].city);
		assertEquals("禅城区", got[0].district);
		// The same result is kept in the static lastLocation for later readers.
		assertEquals(got[0], LocationHelper.lastLocation);
	}
}
