/*
 * Moves the fragment's pager forward one page with smooth scrolling; pager must be set, either by
 * the constructor or from the container in onCreateView.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
    final GuideIndexFragment fragment;

    NextPageClickListener(GuideIndexFragment paramGuideIndexFragment) {
        this.fragment = paramGuideIndexFragment;
    }

    public final void onClick(View paramView) {
        this.fragment.pager.setCurrentItem(1 + this.fragment.pager.getCurrentItem(), true);
    }
}
