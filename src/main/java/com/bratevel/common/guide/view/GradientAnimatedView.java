package com.bratevel.common.guide.view;

/**
 * A view drawn with a gradient that GuideAnimator moves across it through gradientX.
 */
public interface GradientAnimatedView {

    boolean isSetUp();

    void setSetupCallback(SetupCallback callback);

    void setAnimating(boolean animating);

    float getGradientX();

    void setGradientX(float gradientX);
}
