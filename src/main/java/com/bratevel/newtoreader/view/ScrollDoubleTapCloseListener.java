/*
 * Gesture listener that closes the activity on a double tap, if the double-tap preference is on
 * and the scroll view has a listener.
 */
package com.bratevel.newtoreader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bratevel.common.util.AppPrefs;

final class ScrollDoubleTapCloseListener extends GestureDetector.SimpleOnGestureListener {
    final MyScrollView scrollView;

    ScrollDoubleTapCloseListener(MyScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 双击手势产生时回调接口
     */
    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        // onDoubleTapEvent sees the down, move and up events of the second tap, so checking
        // ACTION_UP fires the close once, on release. Returning super keeps the default false.
        if (e.getActionMasked() == MotionEvent.ACTION_UP
                && AppPrefs.isDoubleClick(scrollView.getContext()) && null != scrollView.listener) {
        	scrollView.listener.closeActivity();
        }
        return super.onDoubleTapEvent(e);
    }
}
