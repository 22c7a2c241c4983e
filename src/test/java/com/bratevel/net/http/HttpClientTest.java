/*
 * Checks HttpClient.route. With no server base set, URLs pass unchanged. With a base set, each
 * listed host's scheme, host and port are replaced by the base, while path and query stay; other
 * hosts stay as they are.
 */
package com.bratevel.net.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bratevel.common.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server setting: every hard-coded API host goes to the configured base, nothing else does. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

	@Test
	public void routesApiHostsToTheServerBase() {
		Application app = RuntimeEnvironment.getApplication();
		// HttpClient is initialised with the app before the setting is changed.
		HttpClient.init(app);
		AppPrefs.setServerBase(app, null); // as before the setting is made
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=x";
		assertEquals(url, HttpClient.route(url));

		AppPrefs.setServerBase(app, "http://127.0.0.1:8123");
		String[] hosts = { "http://api.example", "http://reader.example", "http://magazine.example",
				"http://api.magreader.example", "http://reader-api.example", "http://public.reader.example",
				"http://analytics.example", "https://shop.example", "http://app.reader.example:8080",
				"https://api.weixin.qq.com" };
		for (String host : hosts) {
			assertEquals("http://127.0.0.1:8123/v1/x?u=http://api.example/a", HttpClient.route(host + "/v1/x?u=http://api.example/a"));
		}
		// An address given as a numeric IP keeps its host.
		assertEquals("http://203.0.113.12/v1/x", HttpClient.route("http://203.0.113.12/v1/x"));
		assertEquals("http://cdn.example.com/a.jpg", HttpClient.route("http://cdn.example.com/a.jpg"));
	}
}
