/*
 * Resets a shimmer view when its animation ends: it turns shimmering off, schedules a redraw so
 * the last frame is cleared, and drops the owning Shimmer's animator reference. The cancel, repeat
 * and start callbacks do nothing.
 */
package com.bratevel.common.guide.view;

import android.animation.Animator;
import android.os.Build;
import android.view.View;

final class InvalidateListener implements Animator.AnimatorListener
{
    private final View         view;
    final AnimationStarter starter;

    InvalidateListener(AnimationStarter starter, View view){
        this.starter = starter;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ((ShimmerViewBase) view).setShimmering(false);
        // postInvalidateOnAnimation exists only from API 16, so older versions fall back to
        // postInvalidate.
        if (Build.VERSION.SDK_INT < 16) {
            view.postInvalidate();
        } else {
            view.postInvalidateOnAnimation();
        }

        // The owner's animator stays null until AnimationStarter runs again and assigns a new one.
        starter.owner.animator = null;

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
