/*
 * Runnable for a delayed press on a TwoWayView. It acts only while the list is pressed and has a
 * pending position. It then either tries a long press on the pending child or clears the pressed
 * state, depending on childViewEnabled.
 */
package com.bratevel.common.view;

import android.view.View;

final class CheckForDelayedPress extends CheckForPress implements Runnable {

    final TwoWayView view;

    private CheckForDelayedPress(TwoWayView twoWayView) {
        super(twoWayView, (byte) 0);
        this.view = twoWayView;
    }

    @SuppressWarnings("all")
    CheckForDelayedPress(TwoWayView tw, byte dummy) {
        this(tw);
    }

    @Override
    public final void run() {
        if (view.isPressed() && view.pendingPosition >= 0) {
            int index = view.pendingPosition - view.firstPosition;
            // Below, this.view is the list and the local view is the child at the pending
            // position, counted from firstPosition.
            View view = this.view.getChildAt(index);
            if (!this.view.childViewEnabled) {
                boolean handle = false;
                if (isStillPressed()) {
                    handle = TwoWayView.performLongPress(this.view, view, this.view.pendingPosition,
                            this.view.pendingItemId);
                }
                if (handle) {
                    this.view.setPressed(false);
                    view.setPressed(false);
                }
            } else {
                this.view.setPressed(false);
                if (view != null) {
                    view.setPressed(false);
                }
            }
        }
    }

}
