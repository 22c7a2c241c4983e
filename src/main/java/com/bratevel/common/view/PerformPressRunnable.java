/*
 * Runnable that turns a touch into a visible press on a TwoWayView item. It acts only while
 * pressState is 0 and moves it to 1. For a non-focusable child it presses the list and child and
 * refreshes selector and drawable state. It then either starts the long-press check or sets
 * pressState to 2.
 */
package com.bratevel.common.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewConfiguration;

final class PerformPressRunnable implements Runnable {

    final TwoWayView view;

    private PerformPressRunnable(TwoWayView twoWayView) {
        view = twoWayView;
    }

    @SuppressWarnings("all")
    PerformPressRunnable(TwoWayView tw, byte dummy) {
        this(tw);
    }

    @Override
    public final void run() {
        // Running only from state 0 keeps a second post from redoing the press.
        if (view.pressState != 0) {
            return;
        }
        view.pressState = 1;
        View child = view.getChildAt(view.touchPosition - view.firstPosition);
        // A missing child, or one with focusable descendants, leaves pressState at 1 with no press
        // shown.
        if (child != null && !child.hasFocusable()) {
            TwoWayView.cancelPendingCallbacks(view);
            if (!view.childViewEnabled) {
                view.setPressed(true);
                child.setPressed(true);
                view.refreshSelector();
                TwoWayView.updatePressedItem(view, view.touchPosition, child);
                view.refreshDrawableState();
                TwoWayView.updatePressedItem(view, view.touchPosition, child);
                view.refreshDrawableState();
                boolean longClickable = view.isLongClickable();
                if (view.selector != null) {
                    Drawable selector = view.selector.getCurrent();
                    // A TransitionDrawable selector fades over the long-press timeout when long
                    // clicks are possible, and is reset to its start otherwise.
                    if (selector != null && (selector instanceof TransitionDrawable)) {
                        if (longClickable) {
                            int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                            ((TransitionDrawable) selector).startTransition(longPressTimeout);
                        } else {
                            ((TransitionDrawable) selector).resetTransition();
                        }
                    }
                }
                if (longClickable) {
                    TwoWayView.startLongPressCheck(view);
                } else {
                    view.pressState = 2;
                }
            } else {
                // With childViewEnabled, the list skips the press visuals but still ends in state
                // 2.
                view.pressState = 2;
            }
        }
    }

}
