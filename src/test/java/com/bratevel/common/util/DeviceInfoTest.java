/*
 * Checks under Robolectric that DeviceInfo gives a stable id. With ANDROID_ID cleared, repeated
 * getDeviceId calls and getDeviceCode return one non-null value; with ANDROID_ID set,
 * getDeviceCode returns it unchanged.
 */
package com.bratevel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id that downloads, the PDF check and push registration rest on stays the same. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
	/**
	 * Both tests write ANDROID_ID through this application's content resolver, which DeviceInfo
	 * then reads from the same context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void storedIdStaysWithoutAndroidId() {
		// With no ANDROID_ID, the asserts below require the first id to be returned again by both
		// getDeviceId and getDeviceCode.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		String id = DeviceInfo.getDeviceId(context);
		assertNotNull(id);
		assertEquals(id, DeviceInfo.getDeviceId(context));
		assertEquals(id, DeviceInfo.getDeviceCode(context));
	}

	@Test
	public void androidIdWhenPresent() {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9a3f0c21d4e5b678");
		assertEquals("9a3f0c21d4e5b678", DeviceInfo.getDeviceCode(context));
	}
}
