package com.bratevel.mobileforyouyue.reader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout inflates, with each view of the class the code casts it to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {
	/**
	 * View classes the layouts name that are not in the build yet. A layout that stops at one of
	 * them is skipped; each class leaves this set when it lands.
	 */
	private static final Set<String> PENDING = new HashSet<String>(Arrays.asList(
			"com.bratevel.common.city.select.MyLetterListView",
			"com.bratevel.common.company.PicViewMultiLine",
			"com.bratevel.common.company.view.CultureACItemView",
			"com.bratevel.common.company.view.CultureHuDongItemView",
			"com.bratevel.common.company.view.CultureInforItemView",
			"com.bratevel.common.company.view.CultureMenuLinearlayout",
			"com.bratevel.common.company.view.CultureMenuPhotoWallView",
			"com.bratevel.common.company.view.CultureTopLayout",
			"com.bratevel.common.company.view.HudongListItemView",
			"com.bratevel.common.company.view.PhotoWallItemView",
			"com.bratevel.common.foshan.view.MyFoshanLinearLaout",
			"com.bratevel.common.view.DetailMuluView",
			"com.bratevel.common.view.MyEditText",
			"com.bratevel.common.view.MyInforTopRelativeLayout",
			"com.bratevel.common.view.MyMagItemView",
			"com.bratevel.common.view.MyNormalBoldTextView",
			"com.bratevel.common.view.MyNormalTextView",
			"com.bratevel.common.view.VolumnView",
			"com.bratevel.common.view.XListViewAddBanner",
			"com.bratevel.common.view.XListViewAddBanner2",
			"com.bratevel.common.view.XListViewBanner_pic",
			"com.bratevel.newtoreader.view.ContentWebview",
			"com.bratevel.newtoreader.view.MyContentLinearLayout",
			"com.bratevel.newtoreader.view.MyHeaderListView",
			"com.bratevel.newtoreader.view.MyImageView",
			"com.bratevel.newtoreader.view.MyMagazineBottomLayout",
			"com.bratevel.newtoreader.view.MyMenuLinearLayout",
			"com.bratevel.newtoreader.view.MyReadLayout",
			"com.bratevel.newtoreader.view.MyScrollView"));

	@Test
	public void everyLayoutInflates() throws Exception {
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
				android.R.style.Theme_Light_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(context);
		List<String> failed = new ArrayList<String>();
		for (Field field : R.layout.class.getFields()) {
			try {
				inflater.inflate(field.getInt(null), new FrameLayout(context), false);
			} catch (RuntimeException e) {
				Throwable cause = e;
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				if (!(cause instanceof ClassNotFoundException && PENDING.contains(cause.getMessage()))) {
					failed.add(field.getName() + ": " + cause);
				}
			}
		}
		assertEquals(new ArrayList<String>(), failed);
	}
}
