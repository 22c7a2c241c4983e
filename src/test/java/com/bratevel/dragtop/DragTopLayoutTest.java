package com.bratevel.dragtop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The detail screens' header over a list: the touch mode follows AttachUtil as the list's scroll
 * listener reports it, and the header moves only while the list is at its top.
 */
@RunWith(RobolectricTestRunner.class)
public class DragTopLayoutTest {

	@Test
	public void refusesToDragWhileTheListIsScrolledDown() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DragTopLayout layout = new DragTopLayout(activity);
		layout.addView(new View(activity), new FrameLayout.LayoutParams(-1, 100));
		ListView list = new ListView(activity);
		String[] rows = new String[60];
		java.util.Arrays.fill(rows, "row");
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		layout.addView(list, new FrameLayout.LayoutParams(-1, -1));
		activity.setContentView(layout);

		list.setSelection(30);
		shadowOf(Looper.getMainLooper()).idle();
		layout.setTouchMode(AttachUtil.isAdapterViewAttach(list));
		dragUp(layout);
		assertEquals(100, list.getTop());

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		layout.setTouchMode(AttachUtil.isAdapterViewAttach(list));
		dragUp(layout);
		assertEquals(50, list.getTop());
	}

	/** Past the touch slop at y 130, then 50 px further up. */
	private static void dragUp(View view) {
		float[] ys = { 150, 130, 80, 80 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			MotionEvent event = MotionEvent.obtain(now, now, actions[i], 50, ys[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
