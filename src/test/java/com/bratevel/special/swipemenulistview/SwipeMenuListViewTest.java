/*
 * Builds a two-row SwipeMenuListView whose rows each get one 50-pixel menu item. The second row is
 * swiped left until its menu opens fully, then the exposed menu is tapped, and the listener must
 * get position 1 and index 0. touch feeds raw MotionEvents through dispatchTouchEvent at the
 * list's coordinates, so the list's own touch handling decides what opens and what is clicked.
 */
package com.bratevel.special.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row swiped open as in OfflineMagazineFragment shows its menu, and a tap on it reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
	/**
	 * Each listener call appends "position:index", so a missing or extra call changes the string.
	 */
	private String clicked = "";

	private void touch(SwipeMenuListView list, int action, float x, float y) {
		// Down time and event time are both 0 for every event, and meta state is 0.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void swipedRowMenuClickReachesListener() {
		final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(act, null);
		list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu, int position) {
				SwipeMenuItem item = new SwipeMenuItem(act);
				item.setBackgroundRes(android.R.color.black);
				// The menu width of 50 pixels is the scroll distance the open row must reach.
				item.setWidth(50);
				item.prepare();
				item.setItemId(0);
				menu.addMenuItem(item);
			}
		});
		list.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
				clicked += position + ":" + index;
			}
		});
		act.setContentView(list);
		// Runs the main looper so the list lays out its rows before they are measured.
		shadowOf(Looper.getMainLooper()).idle();
		// The second row; the cast holds because the list's children are SwipeMenuViews.
		SwipeMenuView row = (SwipeMenuView) list.getChildAt(1);
		// The touches go through the row's vertical middle.
		float y = row.getTop() + row.getHeight() / 2f;

		touch(list, MotionEvent.ACTION_DOWN, 300, y);
		// Moving from 300 to 250 drags the row 50 pixels left, the full menu width.
		touch(list, MotionEvent.ACTION_MOVE, 250, y);
		touch(list, MotionEvent.ACTION_UP, 250, y);
		assertEquals(50, row.getScrollX()); // past half the menu: opens fully

		touch(list, MotionEvent.ACTION_DOWN, 300, y); // on the menu, now at the right edge
		touch(list, MotionEvent.ACTION_UP, 300, y);
		// Runs whatever the tap posted before the listener's record is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1:0", clicked);
	}
}
