package com.bratevel.common.guide.view;

/**
 * Called once a ShimmerViewBase has its size and gradient.
 */
public interface AnimationSetupCallback {
    void onSetupAnimation();
}
