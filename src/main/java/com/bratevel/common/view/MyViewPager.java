package com.bratevel.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that reports touch start and end to an optional LoadStateListener. It calls
 * onLoadStart on ACTION_DOWN, and onLoadEnd on ACTION_UP or ACTION_CANCEL. The event is then
 * dispatched unchanged.
 */
public class MyViewPager extends ViewPager {

	private LoadStateListener touchListener;
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}
	
	public final void setTouchListener(LoadStateListener listener) {
		touchListener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction is compared raw, so moves and secondary-pointer events match no case and pass
		// straight through.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (touchListener != null) {
				touchListener.onLoadStart();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (touchListener != null) {
				touchListener.onLoadEnd();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
