/*
 * Draws its text through a LinearGradient shader while shimmering, and an animator slides the band
 * by calling setGradientX. The gradient is rebuilt on every size change. The first size change
 * also marks the view set up and fires the setup callback, so a waiting Shimmer can start. When
 * the view is not shimmering, the shader is cleared and the text draws plainly.
 */
package com.bratevel.common.guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a light band passing over it while animating: the band is a gradient from the text
 * colour to white and back, one view wide, moved by twice gradientX from left of the view.
 */
public class ShimmerTextView extends TextView implements ShimmerViewBase {

    private float gradientX;
    private boolean shimmering;
    private boolean setUp;
    private AnimationSetupCallback setupCallback;
    private LinearGradient gradient;
    private final Matrix gradientMatrix = new Matrix();

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int color = getCurrentTextColor();
        // The gradient spans x from -w to 0, with white at -w/2. Example: at w 200 and gradientX
        // 100, the shift is 200, which puts the white at x 100, the centre of the view.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[] { color, Color.WHITE, color },
                new float[] { 0, 0.5f, 1 }, Shader.TileMode.CLAMP);
        // setUp flips only once, so the callback fires on the first size change only.
        if (!setUp) {
            setUp = true;
            if (setupCallback != null) {
                setupCallback.onSetupAnimation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // gradient is null until the first size change, and drawing falls back to no shader until
        // then.
        if (shimmering && gradient != null) {
            gradientMatrix.setTranslate(2 * gradientX, 0);
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean isSetUp() {
        return setUp;
    }

    @Override
    public void setAnimationSetupCallback(AnimationSetupCallback callback) {
        setupCallback = callback;
    }

    @Override
    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
    }

    @Override
    public float getGradientX() {
        return gradientX;
    }

    @Override
    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        // invalidate makes each animated value redraw through onDraw.
        invalidate();
    }

}
