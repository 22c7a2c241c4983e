/*
 * Callback pair that GestureListener fires at most once per gesture.
 */
package com.bratevel.common.view;

public interface GestureCallback {
	
	/**
	 * 向右滑动
	 */
	public void gestureRight();

	/**
	 * 向左滑动
	 */
	public void  gestureLeft();

}
