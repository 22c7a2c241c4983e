/*
 * Pager listener that keeps a PagerSlidingTabStrip in step with its ViewPager. Scroll callbacks
 * store the position and fractional offset, scroll the strip and redraw it. Selection restores the
 * previous tab's text size and color and highlights the new tab, and settling scrolls to the
 * current tab. Every callback is also forwarded to externalPageListener when one is set.
 */
package com.bratevel.common.view;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip strip;

    private TabPageChangeListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        strip = pagerSlidingTabStrip;
    }

    @SuppressWarnings("all")
    TabPageChangeListener(PagerSlidingTabStrip pagerSlidingTabStrip, byte dummy) {
        this(pagerSlidingTabStrip);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // When paging settles, the strip scrolls to the current tab with no offset and records its
        // scroll position.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (strip.isScrolling) {
                View view = strip.tabsContainer.getChildAt(strip.currentPosition);
                float left = view.getLeft();
                float right = view.getRight();
                // True when the current tab's left edge is before the visible start or its right
                // edge is past the visible end.
                if (left < strip.getScrollX()
                        || right > strip.getScrollX() + strip.getWidth()) {
                    strip.lastScrollXCheck = strip.getScrollX();
                }
            }
            PagerSlidingTabStrip.scrollToChild(strip, strip.viewPager.getCurrentItem(), 0);
            strip.lastScrollXCheck = strip.getScrollX();
        }
        if (strip.externalPageListener != null) {
            strip.externalPageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int pagerWidth) {
        strip.currentPosition = position;
        strip.positionOffset = positionOffset;
        // The pixel offset is positionOffset times the tab width; for example, 0.5 of a 200-pixel
        // tab gives 100.
        PagerSlidingTabStrip.scrollToChild(strip, position, (int) (positionOffset * strip.tabsContainer.getChildAt(position).getWidth()));
        // Requests a redraw after the position and offset change.
        strip.invalidate();
        if (strip.externalPageListener != null) {
            strip.externalPageListener.onPageScrolled(position, positionOffset, pagerWidth);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // The external listener is told before the tab styles change.
        if (strip.externalPageListener != null)
            strip.externalPageListener.onPageSelected(position);
        if (strip.selectedTab != null) {

            strip.selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, strip.tabTextSize);
            strip.selectedTab.setTextColor(strip.tabTextColor);
        }


        // Each child of tabsContainer at a page position must be a TextView, or this cast fails.
        TextView tv = (TextView) strip.tabsContainer.getChildAt(position);
        strip.selectedTab = tv;
        strip.highlightTab(strip.selectedTab);
    }

}
