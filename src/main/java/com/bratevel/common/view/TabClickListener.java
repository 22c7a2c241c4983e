/*
 * Tab click handler. Tapping the tab already shown asks tabStyleProvider to slideTop, if one is
 * set. Tapping any other tab switches the pager to it without smooth scrolling.
 */
package com.bratevel.common.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    private final int position;

    TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int index) {
        this.strip = pagerSlidingTabStrip;
        this.position = index;
    }

    @Override
    public final void onClick(View v) {
        if (position == strip.viewPager.getCurrentItem()) {
            if (strip.tabStyleProvider != null) {
                strip.tabStyleProvider.slideTop();

            }
        } else {
            strip.viewPager.setCurrentItem(position, false);
        }
    }

}
