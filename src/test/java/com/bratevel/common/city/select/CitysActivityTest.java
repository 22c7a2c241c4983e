/*
 * Opens CitysActivity under Robolectric on a small 320×240 dp screen and waits until its city list
 * has been replaced by the server's three cities. A city is then picked by letter bar, search,
 * history or location, and the test checks what AppPrefs saved and how the picker closed. The last
 * test opens the main screen afterwards to see local news and weather follow the saved city. The
 * @After step resets the injected location so no test inherits a located city.
 */
package com.bratevel.common.city.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.find;

import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.data.LocationHelper;
import com.bratevel.common.reader.MainNewFragmentActivity;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.testing.Screens;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The city picker (the guide's and the news list's request 205) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h240dp")
public class CitysActivityTest {

	/**
	 * visible() attaches the window so views are measured; the letter bar needs a real height for
	 * the touch position.
	 */
	static CitysActivity open() throws InterruptedException {
		return loaded(Robolectric.buildActivity(CitysActivity.class).setup().visible().get());
	}

	/** Waits for the server's list (three cities) to replace the shipped one in the open picker. */
	public static CitysActivity loaded(CitysActivity act) throws InterruptedException {
		// Up to 500 rounds of idle(20) plus a 10 ms sleep; the shipped list holds far more than
		// three entries, so size 3 marks the server's list.
		for (int i = 0; i < 500 && (act.cities == null || act.cities.size() != 3); i++) {
			idle(20);
			Thread.sleep(10); // the list is read and fetched on other threads
		}
		assertEquals(3, act.cities.size());
		return act;
	}

	@Test
	public void pickACityDistrictByLetter() throws InterruptedException {
		CitysActivity act = open();
		// The target row is not rendered until the letter tap scrolls the list to it.
		assertNull(find(act.listView, "杭州市"));
		View letters = act.findViewById(R.id.cityLetterListView);
		// With 27 equal slots, a bar 270 px high gives y = 85, the middle of slot 8, which is H's
		// slot.
		float y = letters.getHeight() * 8.5f / 27; // "H", after "#" and A..G
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		idle(50);
		find(act.listView, "杭州市").performClick();
		idle(50);
		find(act.listView, "西湖区").performClick();

		ShareBean saved = AppPrefs.getLocation(act);
		assertEquals("330106", saved.code);
		assertEquals("西湖区", saved.district);
		assertTrue(act.isFinishing());
		// Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK.
		assertEquals(1, shadowOf(act).getResultCode());
	}

	/**
	 * Opens the search dialog, types the key and clicks the first result row whose views contain
	 * pick. The dialog is read by position: the content's first child holds the edit text and then
	 * the list. Rows are built fresh from the adapter, so the results must already be filtered
	 * when setText returns.
	 */
	public static void search(CitysActivity act, String key, String pick) {
		act.findViewById(R.id.common_second_topbar_iv_search).performClick();
		ViewGroup box = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) box.getChildAt(0);
		((EditText) layout.getChildAt(0)).setText(key);
		ListView results = (ListView) layout.getChildAt(1);
		for (int i = 0; i < results.getCount(); i++) {
			View row = results.getAdapter().getView(i, null, results);
			if (find(row, pick) != null) {
				results.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(pick + " not found for " + key);
	}

	@Test
	public void pickACityBySearch() throws InterruptedException {
		CitysActivity act = open();
		// "fo" is a pinyin prefix, so search matches on pinyin as well as characters.
		search(act, "fo", "广东省佛山市");
		assertEquals("440600", AppPrefs.getLocation(act).code);
		assertTrue(act.isFinishing());
	}

	/** The history list at the top of a picker opened now. */
	static ListView recentCities(ActivityController<CitysActivity> picker) throws InterruptedException {
		return (ListView) loaded(picker.setup().get()).findViewById(R.id.city_top_mylistview);
	}

	@Test
	public void aRecentCityPickedAgainIsListedOnce() throws InterruptedException {
		// Each pick uses a fresh picker that is destroyed afterwards, so the history must outlive
		// the activity.
		for (String[] pick : new String[][] { { "杭州", "浙江省杭州市" }, { "佛山", "广东省佛山市" } }) {
			ActivityController<CitysActivity> picker = Robolectric.buildActivity(CitysActivity.class);
			recentCities(picker);
			search(picker.get(), pick[0], pick[1]);
			picker.destroy();
		}
		// the history is 佛山, 杭州; 杭州, the last one, is picked from it
		ActivityController<CitysActivity> picker = Robolectric.buildActivity(CitysActivity.class);
		ListView recent = recentCities(picker);
		// Row 1 is the older pick, since the history lists the newest first.
		View row = recent.getAdapter().getView(1, null, recent);
		assertEquals("浙江省杭州市", ((TextView) row.findViewById(R.id.childTv)).getText().toString());
		row.performClick();
		picker.destroy();

		recent = recentCities(Robolectric.buildActivity(CitysActivity.class));
		// Picking a history entry again moves it to the top without adding a second row.
		assertEquals(2, recent.getAdapter().getCount());
		assertEquals("浙江省杭州市", ((ShareBean) recent.getAdapter().getItem(0)).displayName);
		assertEquals("广东省佛山市", ((ShareBean) recent.getAdapter().getItem(1)).displayName);
	}

	@Test
	public void pickTheLocatedCity() throws InterruptedException {
		// Sets the position LocationClient reports to the picker.
		LocationClient.setLocation(new BDLocation("广东省", "佛山市", "禅城区"));
		CitysActivity act = open();
		TextView local = (TextView) act.findViewById(R.id.city_top_local_tv);
		assertEquals("佛山市禅城区", local.getText().toString());
		local.performClick();

		ShareBean saved = AppPrefs.getLocation(act);
		assertEquals("佛山市", saved.city);
		assertEquals("禅城区", saved.district);
		assertTrue(act.isFinishing());
	}

	@Test
	public void withoutTheServerTheShippedListServes() throws InterruptedException {
		// An unreachable base makes the fetch fail, so the loop waits for the load task to finish
		// instead of for three cities.
		AppPrefs.setServerBase(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1");
		CitysActivity act = Robolectric.buildActivity(CitysActivity.class).setup().visible().get();
		for (int i = 0; i < 500 && (act.loadTask == null || act.loadTask.getStatus() != AsyncTask.Status.FINISHED); i++) {
			idle(20);
			Thread.sleep(10);
		}
		// More than 300 cities and index letters across the alphabet show that the shipped list
		// was loaded and indexed.
		assertTrue(act.cities.size() > 300);
		assertTrue(act.pinyinIndex.keySet().containsAll(List.of("B", "G", "H", "Z")));
	}

	@After
	public void stopLocating() {
		LocationClient.setLocation(null);
		LocationHelper.getInstance(RuntimeEnvironment.getApplication()).stop();
	}

	/** The titles the news tab's local column shows on a main screen opened now. */
	static String localNews() {
		// A fresh main screen is built each time so it reads the city saved by the last pick.
		return Screens.localNews(Robolectric.buildActivity(MainNewFragmentActivity.class).setup().get());
	}

	@Test
	public void localNewsAndWeatherFollowTheCity() throws InterruptedException {
		CitysActivity act = open();
		search(act, "杭州", "浙江省杭州市");
		String news = localNews();
		assertTrue(news, news.contains("本周天气晴好") && !news.contains("本市公交线路调整") && news.contains("16℃/25℃"));
		act = open();
		search(act, "佛山", "广东省佛山市");
		news = localNews();
		assertTrue(news, news.contains("本市公交线路调整") && !news.contains("本周天气晴好") && news.contains("24℃/31℃"));
		// a city without weather shows none
		act = open();
		search(act, "广州", "广东省广州市");
		news = localNews();
		assertTrue(news, !news.contains("℃"));
	}
}
