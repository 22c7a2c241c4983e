package me.imid.swipebacklayout.lib.app;

import android.support.v4.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Stand-in for the swipe-back library's activity (not served by any registry): a plain
 * FragmentActivity, closed by back as usual; swiping is not offered.
 */
public class SwipeBackActivity extends FragmentActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
    }
}
