/*
 * Stands up a JDK HttpServer on a free loopback port, points AppPrefs at it and builds a fresh
 * DataRepository. Each test registers canned replies by request path and then reads back the
 * bodies the repository posted.
 */
package com.bratevel.common.data;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.bean.SubjectBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.net.http.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DataRepository's calls through ProxyUrlRewriter/HttpClient to a server at the configured base. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {
	private HttpServer server;
	/**
	 * Keyed by the request URI as sent; a path with no entry is answered with 500 "busy".
	 */
	private final Map<String, String> replies = new HashMap<>();
	/**
	 * Holds the last body posted to each URI; a repeated call overwrites it.
	 */
	private final Map<String, String> posted = new HashMap<>();
	private DataRepository repository;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the base is set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().toString();
			posted.put(path, new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			String reply = replies.get(path);
			byte[] out = (reply == null ? "busy" : reply).getBytes(UTF_8);
			exchange.sendResponseHeaders(reply == null ? 500 : 200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		AppPrefs.setServerBase(app, "http://127.0.0.1:" + server.getAddress().getPort());
		HttpClient.init(app);
		// Clearing the private singleton by reflection makes getInstance build a repository after
		// this test's base was set, instead of reusing one from an earlier test.
		Field instance = DataRepository.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		repository = DataRepository.getInstance(app);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void loginPostsSignedBodyWithCommonFields() throws Exception {
		replies.put("/v1/user/login", "{\"status\":1,\"data\":{\"accountId\":\"u7\",\"username\":\"ann\"}}");

		UserBean user = repository.login("ann", "secret");

		assertEquals("u7", user.uid);
		JSONObject body = new JSONObject(posted.get("/v1/user/login"));
		assertEquals("ann", body.getString("username"));
		assertEquals("secret", body.getString("password"));
		assertEquals("Android", body.getString("osType"));
		assertTrue(body.has("udid") && body.has("appId") && body.has("timestamp"));
		// The sign is 32 lowercase hex characters; its input is not checked here.
		assertTrue(body.getString("sign").matches("[0-9a-f]{32}"));
	}

	@Test
	public void commentPagesFollowNextUrl() throws Exception {
		// The next page's URL names another host, yet its request reaches this server at the same
		// path, so only the path of nextUrl is followed against the configured base.
		replies.put("/v1/news/getComment", "{\"status\":1,\"data\":{\"list\":[{\"_id\":\"c1\"}],"
				+ "\"nextUrl\":\"http://api.example/v1/news/getComment/2\"}}");
		replies.put("/v1/news/getComment/2", "{\"status\":1,\"data\":{\"list\":[{\"_id\":\"c2\"}],\"nextUrl\":\"\"}}");

		SubjectBean first = repository.loadCommentList("a9", null, 2, 0);
		SubjectBean second = repository.loadCommentList("a9", first.nextUrl, 2, 0);

		// The second page's request still posts the article id.
		assertEquals("a9", new JSONObject(posted.get("/v1/news/getComment/2")).getString("id"));
		assertEquals("c2", ((CommentBean) second.comments.get(0)).id);
		assertEquals("", second.nextUrl);
	}

	@Test
	public void failedCallReturnsNull() {
		// No reply is registered for the profile path, so the 500 answer must yield null while the
		// request is still sent.
		assertNull(repository.loadProfile());
		assertTrue(posted.containsKey("/v1/user/profile"));
	}
}
