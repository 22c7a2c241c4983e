package com.bratevel.common.reader;

import static com.bratevel.common.reader.StartUpTest.click;
import static com.bratevel.testing.Screens.find;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.testing.Screens.waitFor;
import static com.bratevel.testing.Screens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.WrapperListAdapter;

import com.bratevel.common.reader.main.fragment.InformationMainFragment;
import com.bratevel.mobileforyouyue.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the replacement server, MyApplication and the launcher under
 * Robolectric. A first launch shows the guide: its texts are printed and its picture written to
 * start-guide.png in the build directory. With -Dstart.to=main it goes on through the guide and
 * the splash to the main screen, printing and drawing each screen, and answers the main screen's
 * prompt for a mobile network before its news load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void firstLaunchShowsTheGuide() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(screen("guide", guide).contains("欢迎使用"));
		if (!"main".equals(System.getProperty("start.to"))) {
			return;
		}
		click(guide, R.id.ft_guide_index_next_page);
		screen("guide-channels", guide);
		click(guide, R.id.ft_guide_two_nextpage_tv);
		screen("guide-magazines", guide);
		click(guide, R.id.ft_guide_three_start_reader_tv);
		Activity ad = follow(guide, AdActivity.class);
		screen("splash", ad);
		idle(3500);
		Activity main = follow(ad, MainNewFragmentActivity.class);
		// The device reports a mobile network, so the news list asks once before it loads; the
		// start answers as a user would.
		View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		print("Dialog", texts(prompt));
		find(prompt, "确定").performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.fg_information_viewpage);
		Fragment news = ((InformationMainFragment.MyPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		// The news come from the server on other threads.
		waitFor(() -> ((WrapperListAdapter) ((AdapterView<?>) news.getView().findViewById(R.id.fg_xlistview)).getAdapter())
				.getWrappedAdapter().getCount() > 0);
		screen("main", main);
	}

	/** Prints the texts the screen shows and draws it to start-NAME.png. */
	static List<String> screen(String name, Activity act) throws IOException {
		View root = act.getWindow().getDecorView();
		List<String> texts = texts(root);
		File png = new File(System.getProperty("buildDir", "target"), "start-" + name + ".png");
		png.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(act.getClass().getSimpleName() + " (" + png + ")", texts);
		return texts;
	}

	private static void print(String heading, List<String> texts) {
		System.out.println("== " + heading);
		for (String text : texts) {
			System.out.println("  " + text);
		}
	}
}
