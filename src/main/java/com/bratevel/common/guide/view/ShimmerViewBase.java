package com.bratevel.common.guide.view;

/**
 * A view drawn with a gradient that Shimmer moves across it through gradientX.
 */
public interface ShimmerViewBase {

    boolean isSetUp();

    void setAnimationSetupCallback(AnimationSetupCallback callback);

    void setShimmering(boolean shimmering);

    float getGradientX();

    void setGradientX(float gradientX);
}
