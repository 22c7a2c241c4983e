/*
 * Each check broadcasts a notification-opened intent carrying a small JSON extra, lets the main
 * looper run the receiver, and inspects the activity it started; the type "t" picks the screen and
 * the content id "c" travels as an extra.
 */
package com.bratevel.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bratevel.common.bean.BookData;
import com.bratevel.common.reader.ActDetailFragmentActivity;
import com.bratevel.common.reader.GuideActivity;
import com.bratevel.common.reader.PushArticleReaderActivity;
import com.bratevel.common.reader.SecondNewFragmentActivity;
import com.bratevel.common.reader.StartUpTest;
import com.bratevel.common.reader.ZhuantiFragmentActivity;
import com.bratevel.common.util.AppPrefs;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification (the SDK's broadcast) opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

	/**
	 * Returns null when the receiver started no activity.
	 */
	static Intent tap(String extra) {
		Application app = RuntimeEnvironment.getApplication();
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** A tap of this type opens the screen with the pushed id under idKey and the value under key. */
	static void opens(String type, Class<?> screen, String idKey, String key, Object value) {
		Intent started = tap("{\"t\":\"" + type + "\",\"c\":\"a9\"}");
		// The type string is the assertion message, so a failure names the push type that broke.
		assertEquals(type, screen.getName(), started.getComponent().getClassName());
		assertEquals(type, "a9", started.getExtras().get(idKey));
		assertEquals(type, value, started.getExtras().get(key));
	}

	@Test
	public void eachKindOfTapOpensItsScreen() {
		// Types 1, 2 and 6 all open the article reader and differ only by flag 0, 1 and 2; types 4
		// and 5 share one screen, with type values 2 and 1 in reverse order.
		opens("1", PushArticleReaderActivity.class, "aid", "flag", 0);
		opens("2", PushArticleReaderActivity.class, "aid", "flag", 1);
		opens("3", SecondNewFragmentActivity.class, "id", "tag", 11);
		opens("4", ZhuantiFragmentActivity.class, "id", "type", 2);
		opens("5", ZhuantiFragmentActivity.class, "id", "type", 1);
		assertNull(tap("{\"t\":\"6\",\"c\":\"a9\"}")); // a company's article needs a stored company
		BookData company = new BookData();
		// Any stored company will do for type 6; the id is not checked here.
		company.id = "e1";
		AppPrefs.saveCompanyInfo(RuntimeEnvironment.getApplication(), company);
		opens("6", PushArticleReaderActivity.class, "aid", "flag", 2);
		opens("7", ActDetailFragmentActivity.class, "aid", "aid", "a9");
		// An extra that is not JSON falls back to the guide screen rather than starting nothing.
		assertEquals(GuideActivity.class.getName(), tap("not json").getComponent().getClassName());
	}
}
