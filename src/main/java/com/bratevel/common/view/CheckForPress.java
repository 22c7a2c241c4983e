package com.bratevel.common.view;

/**
 * Base of the runnables posted during a press. It remembers the window attach count when posted,
 * so one that runs after the list left its window does nothing.
 */
class CheckForPress {

    private final TwoWayView owner;
    private int attachCount;

    CheckForPress(TwoWayView twoWayView, byte dummy) {
        owner = twoWayView;
    }

    final void rememberPress() {
        attachCount = owner.windowAttachCount();
    }

    final boolean isStillPressed() {
        return owner.windowAttachCount() == attachCount;
    }

}
