package com.bratevel.common.guide.view;

/**
 * Called once a GradientAnimatedView has its size and gradient.
 */
public interface SetupCallback {
    void onComplete();
}
