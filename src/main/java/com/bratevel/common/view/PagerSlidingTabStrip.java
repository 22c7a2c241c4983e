/*
 * Keeps a scrollable row of text tabs in step with a ViewPager. setViewPager installs a
 * TabPageChangeListener on the pager and builds one tab per adapter page, each with a
 * TabClickListener holding its index. currentPosition and positionOffset place the underline drawn
 * in onDraw, and scrollToChild is the static helper that moves the row. Only currentPosition is
 * kept in the saved state.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs titled by the pager adapter's page titles. The current tab is highlighted and
 * underlined; the underline follows the pager while it scrolls and the row scrolls to keep the
 * current tab in sight. TabClickListener and TabPageChangeListener do the work.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    LinearLayout tabsContainer;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener externalPageListener;
    SlideTopListener tabStyleProvider;
    /**
     * Index of the tab the underline starts from. positionOffset is the fraction of the way to the
     * next tab: 0 puts the underline fully under this tab and 0.5 puts it halfway.
     */
    int currentPosition;
    float positionOffset;
    boolean isScrolling;
    /**
     * Last scroll x asked for by scrollToChild; an unchanged target skips the scrollTo call.
     */
    int lastScrollXCheck;
    TextView selectedTab;
    int tabTextColor = Color.GRAY;
    /**
     * In scaled pixels, applied when the tabs are built.
     */
    int tabTextSize = 15;
    private int selectedTextColor = Color.BLACK;
    private boolean expandTabs;
    private final Paint indicatorPaint = new Paint();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the tab row stretch to the strip's width when the tabs are narrower,
        // which expanded tabs need in order to share that width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs from the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager, SlideTopListener l) {
        viewPager = pager;
        tabStyleProvider = l;
        // This replaces any page listener set on the pager before.
        pager.setOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));
        // The pager must already have an adapter, since building the tabs reads its count and
        // titles.
        notifyDataSetChanged();
    }

    /** Tabs share the width equally instead of taking the width of their titles. */
    public void setExpandTabs() {
        // Takes effect only when the tabs are built, so call it before setViewPager or call
        // notifyDataSetChanged afterwards.
        expandTabs = true;
    }

    public void setTextColors(int normalColor, int selectedColor) {
        // The normal colour is applied when the tabs are built. The selected colour is used by
        // highlightTab and for the underline.
        tabTextColor = normalColor;
        selectedTextColor = selectedColor;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp of side padding; at density 2 that is 24 pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            tab.setTextColor(tabTextColor);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab, expandTabs
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        currentPosition = viewPager.getCurrentItem();
        // With no page at the current index, for example with an empty adapter, there is no tab
        // and nothing is highlighted.
        selectedTab = (TextView) tabsContainer.getChildAt(currentPosition);
        if (selectedTab != null) {
            highlightTab(selectedTab);
        }
    }

    void highlightTab(TextView tab) {
        tab.setTextColor(selectedTextColor);
    }

    /** Scrolls the row so that the tab at position, moved on by offset pixels, is at its left. */
    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        View tab = strip.tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Example: a tab with left edge 300 and offset -50 scrolls the row to 250.
        int newScrollX = tab.getLeft() + offset;
        if (newScrollX != strip.lastScrollXCheck) {
            strip.lastScrollXCheck = newScrollX;
            strip.scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        // Between two pages the underline lies between the two tabs, by the pager's offset.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null) {
            // Example: a tab from 0 to 100 with the next tab from 100 to 180, at offset 0.5, gives
            // an underline running from 50 to 140.
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        indicatorPaint.setColor(selectedTextColor);
        // 2 dp thick, drawn along the strip's bottom edge.
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPosition = currentPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Only the index is restored; tab colours are left as they are.
        currentPosition = saved.currentPosition;
        requestLayout();
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, byte dummy) {
            super(in);
            // Reads in the order writeToParcel wrote: the superclass state, then the index.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }
}
