package com.bratevel.common.reader;

import static com.bratevel.common.reader.StartUpTest.click;
import static com.bratevel.testing.Screens.follow;
import static com.bratevel.testing.Screens.idle;
import static com.bratevel.common.reader.StartUpTest.texts;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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

/**
 * The start command (README): the replacement server, MyApplication and the launcher under
 * Robolectric. A first launch shows the guide: its texts are printed and its picture written to
 * start-guide.png in the build directory. With -Dstart.to=main it goes on through the guide and
 * the splash to the main screen, printing and drawing each screen.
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
		// The news come from the server on other threads.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			idle(100);
		}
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
		System.out.println("== " + act.getClass().getSimpleName() + " (" + png + ")");
		for (String text : texts) {
			System.out.println("  " + text);
		}
		return texts;
	}
}
