/*
 * Runnable that ends a tap on a TwoWayView. It sets pressState to -1 and unpresses the list and
 * child. It runs the pending tap action unless childViewEnabled is set, then resets the pending
 * press.
 */
package com.bratevel.common.view;

import android.view.View;

final class PressResetRunnable implements Runnable {

    final TwoWayView view;
    private final View child;
    private final PendingTapAction action;

    PressResetRunnable(TwoWayView twoWayView, View child1, PendingTapAction pendingTapAction) {
        this.view = twoWayView;
        this.child = child1;
        this.action = pendingTapAction;
    }

    @Override
    public final void run() {
        view.pressState = -1;
        view.setPressed(false);
        child.setPressed(false);
        if (!view.childViewEnabled) {
            action.run();
        }
        TwoWayView.resetPendingPress(view);
    }

}
