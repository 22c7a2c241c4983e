/*
 * Builds and starts the shimmer animation for one view. It marks the view as shimmering, animates
 * its gradientX property across the view's width, and stores the running animator in the owning
 * Shimmer. Timing and direction come from the owner's fields, and InvalidateListener undoes this
 * state when the animation ends.
 */
package com.bratevel.common.guide.view;

import android.animation.ObjectAnimator;
import android.view.View;

final class AnimationStarter implements Runnable
{
    final Shimmer owner;
    private final View         view;

    AnimationStarter(Shimmer animator, View view){
        this.owner = animator;
        this.view = view;
    }

    @Override
    public final void run() {
        float endValue, startValue;
        ((ShimmerViewBase) view).setShimmering(true);

        // A direction of 1 sweeps from the right edge down to 0, and any other value sweeps from 0
        // up to the width; for a 300-pixel-wide view, direction 0 animates gradientX from 0 to
        // 300.
        if (owner.direction != 1) {
            startValue = 0.0F;
            endValue = view.getWidth();
        } else {
            startValue = view.getWidth();
            endValue = 0.0F;
        }
        // ObjectAnimator writes gradientX through a matching setter, so the view must provide
        // setGradientX(float) as well as being a ShimmerViewBase.
        owner.animator = ObjectAnimator.ofFloat(view, "gradientX", new float[] { startValue,
                endValue });
        owner.animator.setRepeatCount(owner.repeatCount);
        owner.animator.setDuration(owner.duration);
        owner.animator.setStartDelay(owner.startDelay);
        owner.animator.addListener(new InvalidateListener(this, view));
        if (owner.animatorListener != null) {
            owner.animator.addListener(owner.animatorListener);
        }
        owner.animator.start();
    }
}
