/*
 * Parses two request bodies built by ApiRequestBuilder as JSON. The payment-support body must hold
 * a nested support object with alipay and wechat flags. The category body must hold the given ids
 * as an array, leave out geo and cid, and carry a 32-character sign.
 */
package com.bratevel.json.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bratevel.common.device.ApiRequestBuilder;

/** The request body ApiRequestBuilder signs: nested maps and lists go out as JSON, null values stay out. */
@RunWith(RobolectricTestRunner.class)
public class JsonCodecTest {
	private final ApiRequestBuilder builder = new ApiRequestBuilder(RuntimeEnvironment.getApplication());

	@Test
	public void nestedMapsAndListsBecomeJson() throws Exception {
		// The last two arguments, 1 and 0, come back as support.alipay and support.wechat.
		JSONObject pay = new JSONObject(builder.paymentSupportRequest("m1", 2, "o9", 1, 0));
		assertEquals(1, pay.getJSONObject("support").getInt("alipay"));
		assertEquals(0, pay.getJSONObject("support").getInt("wechat"));

		JSONObject cat = new JSONObject(builder.categoryGeoCidRequest(Arrays.asList("3", "7")));
		assertEquals("7", cat.getJSONArray("category").getString(1));
		// Only categories are passed, so the geo and cid keys must be absent, not present with
		// null.
		assertFalse(cat.has("geo"));
		assertFalse(cat.has("cid"));
		assertEquals(32, cat.getString("sign").length());
	}
}
