package com.bratevel.common.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.bratevel.analytics.AnalyticsManager;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.stubserver.StubServer;
import com.bratevel.testing.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Time spent reading an article (over five seconds) goes to analytics, /v1/event, in a batch of ten. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAnalyticsTest {

	/** The article ids of the events of this name that reached the server. */
	static List<Object> sent(StubServer server, String event) {
		List<Object> ids = new ArrayList<>();
		synchronized (server.analytics) {
			for (Object o : server.analytics) {
				if (o instanceof Map && event.equals(((Map) o).get("event"))) {
					ids.add(((Map) ((Map) o).get("content")).get("id"));
				}
			}
		}
		return ids;
	}

	static void settle(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	@Test
	public void readingAnArticleRecordsAnEventThatReachesTheServer() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		StubServer server = ApiServer.get();
		// as the news list opens its first item
		AppState.cachedList = DataRepository.getInstance(app).loadSpecial(false, "t1").typeOneItems;
		Intent open = new Intent(app, NewReaderActivity.class).putExtra("index", 0).putExtra("flag", 0).putExtra("categoryId", "t1");
		NewReaderActivity reader = Robolectric.buildActivity(NewReaderActivity.class, open).setup().get();
		ViewPager pages = (ViewPager) reader.findViewById(R.id.at_new_reader_viewpager);
		// the reader times with the wall clock: read each of four articles for over five seconds
		for (int i = 1; i <= 3; i++) {
			settle(5600);
			pages.setCurrentItem(i);
		}
		// other screens' events fill the batch of ten
		for (int i = 0; i < 9 && sent(server, "newsReadDuration").isEmpty(); i++) {
			AnalyticsManager.getInstance().trackEvent("newsShare", new HashMap());
			settle(100);
		}
		// each article left is reported once; the fourth is still open
		assertEquals(List.of("n1", "n2", "n3"), sent(server, "newsReadDuration"));
	}
}
