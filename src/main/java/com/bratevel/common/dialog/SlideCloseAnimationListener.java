/*
 * Listens to the slide-out animation. When it ends, it closes the window and resets the views so
 * the panel can be shown again.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.view.animation.Animation;

final class SlideCloseAnimationListener implements Animation.AnimationListener {
    final SlidePanel owner;

    SlideCloseAnimationListener(SlidePanel panel) {
        owner = panel;
    }

    public final void onAnimationEnd(Animation paramAnimation) {
        if (owner.popup.isShowing()) {
            // Uses dismissWithoutCallback because plain dismiss() would call back into
            // SlidePanel.hide.
            owner.popup.dismissWithoutCallback();
        }
        owner.panelView.clearAnimation();
        owner.dimView.clearAnimation();
        // Invisible panelView makes later hide() calls no-ops until the next open.
        owner.panelView.setVisibility(View.INVISIBLE);
        owner.dimView.setVisibility(View.INVISIBLE);
        if (owner.slideListener != null) {
            SlideCallback callback = owner.slideListener;
        }
    }

    public final void onAnimationRepeat(Animation arg0) {
    }

    public final void onAnimationStart(Animation arg0) {
        if (owner.slideListener != null) {
            SlideCallback callback = owner.slideListener;
        }
    }
}
