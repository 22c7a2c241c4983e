/*
 * Builds a tab strip over a three-page ViewPager in a plain Activity, then checks the link in both
 * directions. Page titles become tab labels, and the pager's current page decides which tab takes
 * the selected colour. A click on another tab moves the pager, and a second click on the tab
 * already shown calls the SlideTopListener instead.
 */
package com.bratevel.common.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The strip set up as CollectFragment does follows its pager, and its tabs drive the pager. */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {
	/**
	 * Counts SlideTopListener calls; only the repeated click on the current tab should raise it to
	 * 1.
	 */
	private int slideTops;

	@Test
	public void stripFollowsPagerAndTabsDrivePager() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(act);
		root.setOrientation(LinearLayout.VERTICAL);
		PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(act, null);
		final ViewPager pager = new ViewPager(act);
		pager.setId(1);
		root.addView(tabs, new LinearLayout.LayoutParams(-1, 80));
		root.addView(pager, new LinearLayout.LayoutParams(-1, 300));
		act.setContentView(root);
		tabs.setExpandTabs();
		// Grey is for unselected tabs and red for the selected one, as the colour asserts below
		// expect.
		tabs.setTextColors(Color.GRAY, Color.RED);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "tab" + position;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = new View(container.getContext());
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		tabs.setViewPager(pager, new SlideTopListener() {
			@Override
			public void slideTop() {
				slideTops++;
			}
		});
		// The main looper is drained so the strip has built its tab views before its first child,
		// the row of tab TextViews, is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) tabs.getChildAt(0);
		assertEquals("tab1", ((TextView) row.getChildAt(1)).getText().toString());

		// Showing page 2 should recolour the tabs: the third turns red and the first stays grey.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.RED, ((TextView) row.getChildAt(2)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) row.getChildAt(0)).getCurrentTextColor());

		// Tab 1 is not the shown page here, so this click moves the pager and leaves slideTops at
		// 0.
		row.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.RED, ((TextView) row.getChildAt(1)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) row.getChildAt(2)).getCurrentTextColor());
		row.getChildAt(1).performClick(); // the tab already shown: back to the top
		assertEquals(1, slideTops);
	}
}
