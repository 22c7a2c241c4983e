/*
 * Long-press check for the item under the touch. If the list is still pressed and childViewEnabled
 * is false, it performs the long press, then sets pressState to -1 on success or 2 otherwise.
 */
package com.bratevel.common.view;

import android.view.View;

final class CheckForLongPress extends CheckForPress implements Runnable {

    final TwoWayView view;

    private CheckForLongPress(TwoWayView twoWayView) {
        super(twoWayView, (byte) 0);
        view = twoWayView;
    }

    @SuppressWarnings("all")
    CheckForLongPress(TwoWayView tw, byte dummy) {
        this(tw);
    }

    @Override
    public final void run() {
        int motionPosition = view.touchPosition;
        View v = view.getChildAt(motionPosition - view.firstPosition);
        // Does nothing when the touched item is not among the laid-out children.
        if (v != null) {
            long id = view.adapter.getItemId(view.touchPosition);
            boolean handle = false;
            if (isStillPressed() && !view.childViewEnabled) {
                handle = TwoWayView.performLongPress(view, v, motionPosition, id);
            }
            if (handle) {
                view.pressState = -1;
                view.setPressed(false);
                v.setPressed(false);
            } else {
                view.pressState = 2;
            }
        }
    }

}
