package com.bratevel.common.guide.view;

/**
 * A view drawn with a gradient that Shimmer moves across it through gradientX.
 */
public interface ShimmerViewBase {

    boolean isSetUp();

    void setSetupCallback(AnimationSetupCallback callback);

    void setAnimating(boolean animating);

    float getGradientX();

    void setGradientX(float gradientX);
}
