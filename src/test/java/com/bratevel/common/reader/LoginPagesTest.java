/*
 * Checks the pages that need a user: when logged out they send on to the login screen, and when
 * logged in they load their page. The static helpers are shared. InformationJobsTest uses
 * asksToLogIn and loaded, and logIn stores the repository's login answer in AppPrefs as the
 * current user.
 */
package com.bratevel.common.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratevel.testing.Screens.follow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The questionnaire and the micro post office open for a logged-in user; others are sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPagesTest {

	static void asksToLogIn(Activity page) {
		// Takes the next started activity from the shadow queue, so the intent is used up. It must
		// be the login host, with 12 in its "tag" extra.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(SecondNewFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(12, next.getIntExtra("tag", 0));
	}

	static void logIn() {
		Application app = RuntimeEnvironment.getApplication();
		AppPrefs.saveUserInfo(app, DataRepository.getInstance(app).login("13800000001", "demo123"));
	}

	static String loaded(Activity page, int webId) throws InterruptedException {
		WebView web = (WebView) page.findViewById(webId);
		// Polls at most 300 times, idling the main looper and sleeping 10 ms each round, so about
		// three seconds of sleep in all. The view is looked up again each round because it may not
		// exist yet.
		for (int i = 0; i < 300 && (web == null || shadowOf(web).getLastLoadedUrl() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			web = (WebView) page.findViewById(webId);
		}
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void microPostOffice() throws InterruptedException {
		// from the main screen's bottom bar
		MainNewFragmentActivity main = Robolectric.buildActivity(MainNewFragmentActivity.class).setup().get();
		main.findViewById(R.id.main_layout_weiyouju).performClick();
		// The first open, while logged out, must send to login.
		asksToLogIn(follow(main, WeiyouJuActivity.class));

		logIn();
		main.findViewById(R.id.main_layout_weiyouju).performClick();
		WeiyouJuActivity in = follow(main, WeiyouJuActivity.class);
		// Once logged in, the same click loads the micro post page in the web view.
		assertTrue(loaded(in, R.id.fg_weiyouju_wv).endsWith("/v1/post/micro.html?id=class&key="));
	}

	@Test
	public void theLoginPageItSendsToOutlivesARotation() {
		MainNewFragmentActivity main = Robolectric.buildActivity(MainNewFragmentActivity.class).setup().get();
		main.findViewById(R.id.main_layout_weiyouju).performClick();
		Intent login = shadowOf(follow(main, WeiyouJuActivity.class)).getNextStartedActivity();
		ActivityController<SecondNewFragmentActivity> c = Robolectric.buildActivity(SecondNewFragmentActivity.class, login).setup();
		// recreate runs a configuration change, and the login field must still be there
		// afterwards.
		c.recreate();
		assertNotNull(c.get().findViewById(R.id.activity_login_et_name));
	}
}
