/*
 * Drives TwoWayView in horizontal mode inside a Robolectric Activity, with 100 px wide items in a
 * 350 px wide strip. One test checks which items are laid out, that a drag scrolls and recycles
 * them, and that a tap reports the item under it. The other checks that a fast swipe keeps
 * scrolling after the finger lifts. Both touch helpers build single-pointer events at y 40, the
 * middle of the 80 px strip.
 */
package com.bratevel.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A horizontal strip set up as MuPDFActivity's page strip: laid out, dragged, and tapped. */
@RunWith(RobolectricTestRunner.class)
public class TwoWayViewTest {
	/**
	 * Set by the item click listener; -1 means no click has been reported yet.
	 */
	private int clicked = -1;

	@Test
	public void laysOutScrollsAndClicksTheTappedItem() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TwoWayView strip = new TwoWayView(activity);
		strip.setOrientation(Orientation.HORIZONTAL);
		strip.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] { "p0", "p1", "p2", "p3", "p4", "p5", "p6", "p7" }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
				// Each item is 100 px wide, so item n starts at x = 100 n; every position assert
				// below rests on this width.
				view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
				view.setText(getItem(position));
				return view;
			}
		});
		strip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked = position;
			}
		});
		activity.setContentView(strip, new ViewGroup.LayoutParams(350, 80));
		shadowOf(Looper.getMainLooper()).idle();

		// 350 px hold items 0..3 side by side; item 4 is not built yet.
		assertEquals(4, strip.getChildCount());
		// Item 3 spans x 300 to 400, past the 350 px edge, so it is only partly shown.
		assertEquals(300, strip.getChildAt(3).getLeft());

		// Dragging 200 px to the left moves items 0 and 1 out and brings 4 and 5 in.
		touch(strip, MotionEvent.ACTION_DOWN, 300);
		// The first 20 px move gets past the touch slop, so the next 200 px move becomes the
		// scroll.
		touch(strip, MotionEvent.ACTION_MOVE, 280);
		touch(strip, MotionEvent.ACTION_MOVE, 80);
		// CANCEL ends the drag without lifting, so the strip stays where the moves left it.
		touch(strip, MotionEvent.ACTION_CANCEL, 80);
		// After 200 px, item 2 starts at 200 − 200 = 0 and item 5 at 300, so items 2 to 5 are the
		// ones showing.
		assertEquals(2, strip.getFirstVisiblePosition());
		assertEquals(5, strip.getLastVisiblePosition());
		assertEquals(0, strip.getChildAt(0).getLeft());

		// A tap at x 150 is on item 3, clicked once the press has shown.
		touch(strip, MotionEvent.ACTION_DOWN, 150);
		// After the drag, item 3 spans x 100 to 200, so x 150 lands on it.
		touch(strip, MotionEvent.ACTION_UP, 150);
		// The click comes only after the pressed state has shown, so the looper runs for 500 ms
		// before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(3, clicked);
	}

	@Test
	public void aFlingGoesOnAfterTheFingerLifts() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		TwoWayView strip = new TwoWayView(activity);
		strip.setOrientation(Orientation.HORIZONTAL);
		// Twenty null strings: only the item count matters, since getView ignores the items.
		strip.setAdapter(new ArrayAdapter<String>(activity, 0, new String[20]) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView : new TextView(getContext());
				view.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
				return view;
			}
		});
		activity.setContentView(strip, new ViewGroup.LayoutParams(350, 80));
		shadowOf(Looper.getMainLooper()).idle();

		// A quick 150 px swipe to the left, lifted while moving: the strip flings on past item 1.
		long down = SystemClock.uptimeMillis();
		// Moves of 50 px each 10 ms apart give about 5000 px per second, and the explicit times
		// let the strip measure that speed.
		touch(strip, MotionEvent.ACTION_DOWN, 300, down, down);
		touch(strip, MotionEvent.ACTION_MOVE, 250, down, down + 10);
		touch(strip, MotionEvent.ACTION_MOVE, 200, down, down + 20);
		touch(strip, MotionEvent.ACTION_UP, 150, down, down + 30);
		// The swipe alone moves about 150 px, which would leave item 1 (x 100 to 200) still
		// showing. A first visible position above 1 shows that the strip kept scrolling during the
		// idled second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(strip.getFirstVisiblePosition() > 1);
	}

	private static void touch(View view, int action, float x, long down, long time) {
		// The down time and event time come from the caller, so a gesture can carry real time gaps
		// between its events.
		MotionEvent event = MotionEvent.obtain(down, time, action, x, 40, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void touch(View view, int action, float x) {
		// Both times are the current uptime, for gestures whose timing the test does not check.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, 40, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
