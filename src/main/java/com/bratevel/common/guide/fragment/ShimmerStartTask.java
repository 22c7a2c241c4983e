/*
 * Starts the fragment's shimmer on its text view. It creates the Shimmer the first time it runs
 * and skips starting when it is already animating, so a repeated post does not restart it. The
 * field it sets is what onDetach cancels.
 */
package com.bratevel.common.guide.fragment;

import com.bratevel.common.guide.view.Shimmer;

final class ShimmerStartTask implements Runnable {
    final GuideIndexFragment fragment;

    ShimmerStartTask(GuideIndexFragment paramGuideIndexFragment) {
        this.fragment = paramGuideIndexFragment;
    }

    public final void run() {
        if (this.fragment.shimmerAnimator == null) {
            this.fragment.shimmerAnimator = new Shimmer();
        }
        if (!this.fragment.shimmerAnimator.isAnimating()) {
            this.fragment.shimmerAnimator.start(this.fragment.shimmerTv);
        }
    }
}
