/*
 * Listens to the slide-in animation. When it starts, it makes the panel and dim views visible,
 * which is what lets SlidePanel.hide run later.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.view.animation.Animation;

final class SlideOpenAnimationListener implements Animation.AnimationListener {
    final SlidePanel owner;
    // 动画目标面板
    private final View panelView;
    // 动画目标
    private final View dimView;

    SlideOpenAnimationListener(SlidePanel panel, View panelView,
            View dimView) {
        owner = panel;
        this.panelView = panelView;
        this.dimView = dimView;
    }

    public final void onAnimationEnd(Animation arg0) {
    }

    public final void onAnimationRepeat(Animation arg0) {
    }

    public final void onAnimationStart(Animation arg0) {
        // Without this, hide() would see an invisible panel and never close the window.
        this.panelView.setVisibility(View.VISIBLE);
        this.dimView.setVisibility(View.VISIBLE);
        if (owner.slideListener != null) {
            SlideCallback callback = owner.slideListener;
        }
    }
}
