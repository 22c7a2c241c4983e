/*
 * Holds the timing settings and the animator for a shimmer on a ShimmerViewBase view. start does
 * nothing while an animation is running. Otherwise it runs an AnimationStarter at once, or, if the
 * view is not set up yet, passes it through an AnimationCallback to the view's setup callback.
 * cancel stops the animator if one exists.
 */
package com.bratevel.common.guide.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class Shimmer
{
    int                             repeatCount = -1;
    long                            duration    = 2000L;
    long                            startDelay  = 0L;
    int                             direction   = 0;
    Animator.AnimatorListener       animatorListener;
    ObjectAnimator                  animator;

    public final void cancel() {
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public final void start(View view) {
        if (!isAnimating()) {
            // The view must implement ShimmerViewBase; any other view makes the casts below throw
            // ClassCastException.
            Runnable runnable = new AnimationStarter(this, view);
            // 视图尚未就绪时，等就绪回调后再启动动画
            if (!((ShimmerViewBase) view).isSetUp()) {
                ((ShimmerViewBase) view).setAnimationSetupCallback(new AnimationCallback(this, runnable));
            } else {
                runnable.run();
            }
        }
    }

    public final boolean isAnimating() {
        return (animator != null) && animator.isRunning();
    }

}
