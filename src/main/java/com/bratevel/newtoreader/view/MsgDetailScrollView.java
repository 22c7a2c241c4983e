/*
 * Scrolling container for message detail content that builds on MsgScrollListView. It adds a
 * Scroller-driven animation through computeScroll and a GestureDetector that is fed each
 * intercepted event. Touch handling records the down position and tracks vertical moves against
 * the system touch slop. When draging is set the view keeps the events; otherwise they go to the
 * superclass. Over-scroll glow and fading edges are turned off.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class MsgDetailScrollView extends MsgScrollListView{
	
	private MyMsgContentLinearLayout contentLayout;
	
	private boolean draging = false;
	
	
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int touchSlop;
	private int lastY;
	
	
	private float downX,downY;
	
	MenuActionListener callback;

	public MsgDetailScrollView(Context context, AttributeSet attrs) {
		super(context,attrs);
		gestureDetector = new GestureDetector(getContext(), new DoubleTapCloseListener(this));
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		// Over-scroll modes exist only above API 8; an unparsable SDK string yields 0 and skips
		// the call.
		if (getSdkVersion() > 8) {
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setFadingEdgeLength(0);
	}
	
	private static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK is a string, so it is parsed, and a parse failure makes the method
			// return 0.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}
	@Override
	public void computeScroll() {
		super.computeScroll();
		// While the Scroller is still running, jumps to its current position and requests another
		// frame, repeating on each draw until the Scroller finishes.
		if(scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content view comes from the superclass and is cast, so the inflated child must be a
		// MyMsgContentLinearLayout.
		contentLayout = (MyMsgContentLinearLayout) getContentView();
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Records the start of a gesture here as well, because a child may consume the down event
		// before onTouchEvent sees it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			lastY = (int) ev.getY();
			draging = false;
		}
		gestureDetector.onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = (int) ev.getY();
			draging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move counts as vertical only if its vertical distance exceeds both the touch slop
			// and the horizontal distance; lastY then tracks the latest y for the next move.
			int absX = (int) Math.abs((downX -ev.getX()));
			int absY = (int) Math.abs((downY -ev.getY()));
			if(absY > touchSlop && absY > absX){
				int delta = lastY - (int)ev.getY();
			}
			lastY = (int)ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if(this.getScrollY()==0 && draging){
			}
			break;
		}
		if(draging){
			return draging;
		}else {
			return super.onTouchEvent(ev);
		}
	}
	

	
}
