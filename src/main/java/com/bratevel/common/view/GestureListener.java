package com.bratevel.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bratevel.common.log.Logger;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener{
	
	private int state;
	
	public GestureCallback callback;
	/**
	 * Reset on every down event so that a swipe fires at most once per gesture.
	 */
	private boolean consumed =false;

	/**
	 * 回调
	 * @param cb
	 */
	public void setCallback(GestureCallback cb){
		callback = cb;
		state = 0;
	}
	
	
	@Override
	public boolean onDown(MotionEvent e) {
		consumed = false;
		Logger.error("mg", "onDown...");
		return super.onDown(e);
	}
	@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			boolean flag =true;
			// Runs at most once. A swipe counts only if X movement beats Y and the drag exceeds 50
			// px from the down point. A swipe in either direction fires once per gesture.
			while(!consumed){
				if(callback!=null){
					if (Math.abs(distanceX) > Math.abs(distanceY)) {
						if (e2.getX() - e1.getX() > 50) {
							// 向右滑动
							callback.gestureRight();
							consumed = true;
							Logger.error("mg", "right--->");
						} else if (e2.getX() - e1.getX() < -50) {
							// 向左滑动
							callback.gestureLeft();
							consumed = true;
							Logger.error("mg", "left--->");
							break;
						}
					}
				}
				flag = super.onScroll(e1, e2, distanceX, distanceY);
				break;
			}
			return flag;

	}
}
