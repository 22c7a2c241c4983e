/*
 * Drives XListView with synthetic drags and records each onRefresh and onLoadMore call. A downward
 * drag of 300 pixels asks for a refresh, and an upward one asks for more. A second pull is ignored
 * until stopRefresh or stopLoadMore(false) ends the first one. stopLoadMore(true) marks the end of
 * the data, after which neither pulls nor startLoadMore reach the listener. drag sends down, move
 * and up at x 100 with event times 0, 10 and 20, so each pull is one move.
 */
package com.bratevel.xlistview.view;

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

/** Pulls reach the listener once per pull and wait for stopRefresh / stopLoadMore, as the list screens use them. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Records listener calls in order as words, so the final string shows both their order and
	 * their count.
	 */
	private final StringBuilder calls = new StringBuilder();

	static void drag(XListView list, float fromY, float toY) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullRefreshAndLoadMoreReachListenerUntilStopped() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(act, null);
		list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		list.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh(XListView listView) {
				calls.append("refresh ");
			}

			@Override
			public void onLoadMore(XListView listView) {
				calls.append("more ");
			}
		});
		act.setContentView(list);
		// Lays out the list, with its header and footer, before any touches arrive.
		shadowOf(Looper.getMainLooper()).idle();

		drag(list, 20, 60); // too short: the header closes again
		// A 300-pixel pull is long enough to start a refresh.
		drag(list, 20, 320);
		drag(list, 20, 320); // still refreshing
		assertEquals("refresh ", calls.toString());
		// Ends the refresh, so the next pull is taken again.
		list.stopRefresh();
		drag(list, 20, 320);
		assertEquals("refresh refresh ", calls.toString());

		// Dragging from 320 up to 20 asks for the next page.
		drag(list, 320, 20);
		drag(list, 320, 20); // still loading
		assertEquals("refresh refresh more ", calls.toString());
		// false leaves more pages to load, so the next upward pull calls onLoadMore again.
		list.stopLoadMore(false);
		drag(list, 320, 20);
		list.stopLoadMore(true); // no further page: pulls and footer taps stay quiet
		drag(list, 320, 20);
		// Even a direct startLoadMore stays quiet after stopLoadMore(true), as the unchanged
		// string shows.
		list.startLoadMore();
		assertEquals("refresh refresh more more ", calls.toString());
	}
}
