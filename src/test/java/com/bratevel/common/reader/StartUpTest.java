/*
 * Launches the app as the launcher does. GuideActivity is built first, and each activity it starts
 * is followed with Screens.follow, leading to AdActivity and then a main screen. idle(3500) covers
 * the splash's wait. launchToMain marks the first launch done, so the guide finishes at once and
 * goes straight to the splash. MemberApp stores a signed-in member and company e1 before the app
 * starts, which leads to the company main screen. shown lists the fragments whose views are
 * visible, and the tab tests judge which screen is up from that list.
 */
package com.bratevel.common.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bratevel.common.bean.BookData;
import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.bean.UserBean;
import com.bratevel.common.company.fragment.CultureMenuFragment;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.reader.fragment.BookShelfFragment;
import com.bratevel.common.reader.fragment.MagazineFragment;
import com.bratevel.common.reader.fragment.PersonCenterFragment;
import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.testing.ApiServer;
import com.bratevel.testing.Screens;
import com.bratevel.testing.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start from the launcher: guide, splash, the two main screens and their tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	/** As an earlier session left it: a member of company e1 signed in, with e1 current. */
	public static class MemberApp extends TestApp {
		/**
		 * The server learns of the membership and AppPrefs gets the user and company before the
		 * app starts, so the first screen already sees them.
		 */
		@Override
		protected void beforeStart() {
			ApiServer.joinCompany("13800000001", "e1");
			UserBean user = new UserBean();
			user.username = "13800000001";
			user.password = "demo123";
			AppPrefs.saveUserInfo(this, user);
			BookData company = new BookData();
			company.id = "e1";
			AppPrefs.saveCompanyInfo(this, company);
		}
	}

	/** Clicks a view and waits for what it moves (the guide pages slide). */
	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
		// The second of idle covers the slide's running time.
		idle(1000);
		// Robolectric draws no frames; one draw ends a page's slide as the screen would.
		act.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	/** Clicks the grid item showing this text. */
	static void clickItem(Activity act, int gridId, String text) {
		// The first child whose texts contain the text is clicked. If none matches, an
		// AssertionError lists the grid's texts.
		ViewGroup grid = (ViewGroup) act.findViewById(gridId);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(text)) {
				grid.getChildAt(i).performClick();
				idle(100);
				return;
			}
		}
		throw new AssertionError(text + " not in " + texts(grid));
	}

	/** A later launch: the launcher, the splash, then the main screen. */
	static <T extends Activity> T launchToMain(Class<T> main) {
		// Without this mark the guide would show its pages instead of finishing at once.
		AppPrefs.markFirstLaunchDone(RuntimeEnvironment.getApplication());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(guide.isFinishing());
		AdActivity ad = follow(guide, AdActivity.class);
		idle(3500);
		return follow(ad, main);
	}

	/**
	 * Each item must be a CategorySubBean; any other type throws ClassCastException.
	 */
	static List<String> ids(List items) {
		List<String> out = new ArrayList<>();
		for (Object o : items) {
			out.add(((CategorySubBean) o).id);
		}
		return out;
	}

	@Test
	public void guideSavesTheChosenChannelsAndCategoriesAndStartsTheMainScreen() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		click(guide, R.id.ft_guide_index_next_page);
		// A first install starts with every bundled channel and category chosen.
		clickItem(guide, R.id.ft_guide_two_information_gridview, "文化");
		click(guide, R.id.ft_guide_two_nextpage_tv);
		clickItem(guide, R.id.ft_guide_three_magzaine_gridview, "时尚生活");
		click(guide, R.id.ft_guide_three_start_reader_tv);

		DataRepository data = DataRepository.getInstance(guide);
		// Index 0 holds the channels from the guide's second page, and index 1 the magazine
		// categories from its third.
		assertEquals(List.of("t1", "t2"), ids(data.fetchCategory(0).items));
		assertEquals(List.of("c2"), ids(data.fetchCategory(1).items));
		assertTrue(guide.isFinishing());
		AdActivity ad = follow(guide, AdActivity.class);
		idle(3500);
		MainNewFragmentActivity main = follow(ad, MainNewFragmentActivity.class);
		assertTrue(texts(main.findViewById(R.id.main_bottom_layout))
				.containsAll(List.of("资讯", "杂志", "书架", "我的")));
		// Leaving the guide clears the first-launch flag, so the next start skips it.
		assertFalse(AppPrefs.isFirstLaunch(main));
	}

	@Test
	public void firstLaunchKeepsTheLocatedCityAndShowsItsNews() {
		// The fake location is cleared in finally, so no later test inherits it.
		LocationClient.setLocation(new BDLocation("广东省", "佛山市", "禅城区"));
		try {
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
			click(guide, R.id.ft_guide_index_next_page);
			assertTrue(texts(guide.getWindow().getDecorView()).contains("当前：佛山市,禅城区"));
			assertEquals("佛山市", AppPrefs.getLocation(guide).city);
			click(guide, R.id.ft_guide_two_nextpage_tv);
			click(guide, R.id.ft_guide_three_start_reader_tv);
			AdActivity ad = follow(guide, AdActivity.class);
			idle(3500);
			// Only the located city's news may appear, and not the news of other places.
			String news = Screens.localNews(follow(ad, MainNewFragmentActivity.class));
			assertTrue(news, news.contains("本市公交线路调整") && !news.contains("本周天气晴好"));
		} finally {
			LocationClient.setLocation(null);
		}
	}

	@Test
	public void turningTheDeviceOnTheGuideRebuildsItsPages() {
		// Passes as long as recreating the guide throws nothing.
		Robolectric.buildActivity(GuideActivity.class).setup().recreate();
	}

	@Test
	public void backOnTheSplashOpensTheMainScreenOnce() {
		AppPrefs.markFirstLaunchDone(RuntimeEnvironment.getApplication());
		AdActivity ad = follow(Robolectric.buildActivity(GuideActivity.class).setup().get(), AdActivity.class);
		// Back is pressed before the splash's timer runs out. Exactly one start of the main screen
		// must follow: a second recorded start would make the final assertNull fail.
		ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(3500);
		assertEquals(MainNewFragmentActivity.class.getName(),
				shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(ad).getNextStartedActivity());
	}

	@Test
	public void secondLaunchGoesViaTheSplashToTheMainScreen() {
		MainNewFragmentActivity main = launchToMain(MainNewFragmentActivity.class);
		assertTrue(shown(main).contains(InformationMainFragment.class));
	}

	@Test
	@Config(application = MemberApp.class)
	public void storedCompanyOpensTheCompanyMainScreen() {
		// The stored company makes the splash open the company main screen, whose tab bar shows
		// the menu tab title kept in AppPrefs.
		MainNewFragmentActivity_company main = launchToMain(MainNewFragmentActivity_company.class);
		assertTrue(texts(main.findViewById(R.id.main_bottom_layout))
				.contains(AppPrefs.getMenuTabTitle(main)));
		assertTrue(shown(main).contains(MagazineFragment.class));
		main.findViewById(R.id.main_bottombar_layout_announcement).performClick();
		idle(100);
		assertTrue(shown(main).contains(CultureMenuFragment.class));
	}

	@Test
	public void switchingTabsShowsEachTabsRootScreen() {
		MainNewFragmentActivity main = launchToMain(MainNewFragmentActivity.class);
		int[] tabs = { R.id.main_bottombar_layout_magzine, R.id.main_bottombar_layout_shelf,
				R.id.main_bottombar_layout_user, R.id.main_bottombar_layout_info };
		Class<?>[] roots = { MagazineFragment.class, BookShelfFragment.class,
				PersonCenterFragment.class, InformationMainFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idle(100);
			List<Class<?>> shown = shown(main);
			assertTrue(roots[i] + " in " + shown, shown.contains(roots[i]));
			assertFalse(shown.contains(roots[(i + 3) % 4]));
		}
	}

	/** Classes of the fragments whose views are on screen. */
	static List<Class<?>> shown(FragmentActivity act) {
		List<Class<?>> out = new ArrayList<>();
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			// The list can hold null entries and fragments without a view, and both are skipped
			// along with views not shown.
			if (f != null && f.getView() != null && f.getView().isShown()) {
				out.add(f.getClass());
			}
		}
		return out;
	}
}
