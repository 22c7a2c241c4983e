package com.bratevel.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.common.reader.CompanyListActivity;
import com.bratevel.common.reader.HudongListActivity;
import com.bratevel.common.reader.MainNewFragmentActivity;
import com.bratevel.common.reader.MainNewFragmentActivity_company;
import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.mobileforyouyue.reader.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Driving the app's screens as a user would, with the calls to the replacement server running. */
public final class Screens {
	private Screens() {
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until done holds, letting the calls to the server finish (on a busy machine too). */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle(50);
			LockSupport.parkNanos(20_000_000);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Starts the Activity that `from` started last, checking it is the expected one. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		T to = Robolectric.buildActivity(expected, next).setup().get();
		idle(100);
		return to;
	}

	/** The page the reader's web view shows, or "" before it has one. */
	public static String html(Activity reader) {
		WebView web = (WebView) reader.findViewById(R.id.reader_content_webview);
		return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
				: shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The text of the app's toast shown last. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.new_data_toast_message)).getText().toString();
	}

	/**
	 * The texts a view and its children show, in view order: those set visible, and on a screen only
	 * those within its visible area.
	 */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE || v.isAttachedToWindow() && !v.getGlobalVisibleRect(new Rect())) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The view in the tree showing this text, or null. */
	public static View find(View v, String text) {
		return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
	}

	/** The first view in the tree that matches, depth first. */
	public static View find(View v, Predicate<View> match) {
		if (match.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the screen shows a text holding this one and returns its view. */
	public static View shows(Activity act, String text) {
		Predicate<View> match = x -> x.isShown() && x instanceof TextView && ((TextView) x).getText().toString().contains(text);
		waitFor(() -> find(act.getWindow().getDecorView(), match) != null);
		return find(act.getWindow().getDecorView(), match);
	}

	/** Scrolls the list shown on this screen down until it shows the text; returns the text's view. */
	public static View scrollTo(View screen, String text) {
		ListView list = (ListView) find(screen, x -> x instanceof ListView && x.isShown());
		for (int i = 0; i < 10 && find(list, text) == null; i++) {
			list.scrollListBy(list.getHeight() / 2);
			idle(50);
		}
		return find(list, text);
	}

	/** Clicks the text, or the nearest parent that takes clicks. */
	public static void click(Activity act, String text) {
		View v = shows(act, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(100);
	}

	/**
	 * The signed-in member chooses the company in the Me tab's company list; returns the company main
	 * screen that opens then.
	 */
	public static MainNewFragmentActivity_company chooseCompany(String name) {
		MainNewFragmentActivity main = Robolectric.buildActivity(MainNewFragmentActivity.class).setup().get();
		main.findViewById(R.id.main_bottombar_layout_user).performClick();
		idle(100);
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		main.findViewById(R.id.ft_person_center_layout_recover).performClick();
		CompanyListActivity companies = follow(main, CompanyListActivity.class);
		click(companies, name);
		ShadowDialog.getLatestDialog().findViewById(R.id.commondialog_ok).performClick();
		waitFor(companies::isFinishing);
		return follow(companies, MainNewFragmentActivity_company.class);
	}

	/** The interaction feed, opened from the menu on the company main screen's culture tab. */
	public static HudongListActivity openFeed(MainNewFragmentActivity_company home) {
		home.findViewById(R.id.main_bottombar_layout_announcement).performClick();
		click(home, "互动");
		return follow(home, HudongListActivity.class);
	}

	/** The texts of the news tab's local column on this main screen, once it has loaded. */
	public static String localNews(MainNewFragmentActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.fg_information_viewpage);
		waitFor(() -> pager.getAdapter() != null);
		Dialog wifiTip = ShadowDialog.getLatestDialog(); // asked once, on a first start without wifi
		if (wifiTip != null && wifiTip.isShowing()) {
			wifiTip.findViewById(R.id.commondialog_ok).performClick();
		}
		View local = ((InformationMainFragment.MyPagerAdapter) pager.getAdapter()).getItem(0).getView();
		ListView news = (ListView) local.findViewById(R.id.fg_xlistview);
		waitFor(() -> news.getCount() > news.getHeaderViewsCount() + news.getFooterViewsCount());
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < news.getAdapter().getCount(); i++) {
			titles.addAll(texts(news.getAdapter().getView(i, null, news)));
		}
		return titles.toString();
	}

	/** The page at this address, as a browser or a WebView fetches it. */
	public static String fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The texts of each row a list's adapter gives, its headers and footers aside. */
	public static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<>();
		int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		for (int i = 0; i < count; i++) {
			out.add(texts(row(list, i)));
		}
		return out;
	}

	/** A list's row as its adapter gives it, its headers aside. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}
}
