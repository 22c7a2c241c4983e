package com.bratevel.newtoreader.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bratevel.common.util.AppPrefs;

final class DoubleTapCloseListener extends GestureDetector.SimpleOnGestureListener {
    final MsgDetailScrollView scrollView;

    DoubleTapCloseListener(MsgDetailScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 双击手势产生时回调接口
     */
    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        // Closes only when the double-click preference is on and a callback exists, once, on the
        // second tap's ACTION_UP.
        if (e.getActionMasked() == MotionEvent.ACTION_UP
                && AppPrefs.isDoubleClick(scrollView.getContext()) && null != scrollView.callback) {
        	scrollView.callback.closeActivity();
        }
        return super.onDoubleTapEvent(e);
    }
}
