package com.bratevel.common.view;

import android.view.View;

/**
 * The click of a tap: reports the tapped item to the item click listener if it is still on screen.
 */
final class PendingTapAction extends CheckForPress implements Runnable {

    final TwoWayView view;
    int position;

    PendingTapAction(TwoWayView twoWayView, byte dummy) {
        super(twoWayView, dummy);
        view = twoWayView;
    }

    @Override
    public final void run() {
        View child = view.getChildAt(position - view.firstPosition);
        if (view.adapter != null && position >= 0 && position < view.itemCount && child != null
                && isStillPressed()) {
            view.performItemClick(child, position, view.adapter.getItemId(position));
        }
    }

}
