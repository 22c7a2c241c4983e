/*
 * Shows a panel that slides up inside a full-screen DismissablePopupWindow while a dim overlay
 * fades in, and reverses both animations to close. Opening is gated by popup.isShowing() and
 * closing by panelView being VISIBLE; the two animation listeners toggle that visibility and
 * dismiss the window. A dim tap, a back press and an outside touch all end in hide().
 */
package com.bratevel.common.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 从底部向上滑出的面板
 * 
 */
public final class SlidePanel {
    private boolean dimEnabled = true;
    View dimView;
    private View anchorView;
    SlideCallback slideListener;
    View panelView;
    private int panelHeight = 0;
    DismissablePopupWindow popup;

    public SlidePanel(View anchor, View dim, View panel) {
        dimEnabled = true;
        anchorView = anchor;
        dimView = dim;
        panelView = panel;
        // panelHeight is the panel's natural height with no parent limit.
        panel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Slide distance: with a height of 400 px, the panel opens from 400 px below its place to
        // 0 and closes from 0 back to 400.
        panelHeight = panel.getMeasuredHeight();
        // Alpha 180 of 255. dimView must have a background, or this line throws.
        this.dimView.getBackground().setAlpha(180);
        this.dimView.setOnClickListener(new ToggleSlideListener(this));
        this.panelView.setOnClickListener(new NoOpClickListener(this));

        if (popup == null) {
            // The anchor is both the window's content and the view passed to showAtLocation.
            popup = new DismissablePopupWindow(anchor);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(new BitmapDrawable(
                    anchor.getResources()));
            popup.setDismissListener(new PopupDismissListener(this));
        }
    }

    /**
     * 生成新的AlphaAnimation
     */
    private static Animation createAlphaAnimation(float from, float to) {
        AlphaAnimation aa = new AlphaAnimation(from, to);
        // fillAfter keeps the final value until the close listener clears the animation.
        aa.setDuration(400L);
        aa.setFillAfter(true);

        return aa;

    }

    /**
     * 生成新的TranslateAnimation
     */
    private static Animation createSlideAnimation(int from, int to) {
        Animation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F,
                from, to);
        localTranslateAnimation.setDuration(300L);
        localTranslateAnimation.setFillAfter(true);

        return localTranslateAnimation;
    }

    /**
     * 开启面板，并且开启所需的动画
     */
    public final void show() {
        // Repeated calls while the window is showing do not restart the animation.
        if (!popup.isShowing()) {
            popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            final View panelView = this.panelView;
            View dimView = this.dimView;
            Animation ani = createSlideAnimation(panelHeight, 0);
            panelView.startAnimation(ani);

            ani.setAnimationListener(new SlideOpenAnimationListener(this,
                    panelView, dimView));

            if (dimEnabled) {
                dimView.startAnimation(createAlphaAnimation(0.0F, 0.61F));
            }
        }
    }

    /**
     * 隐藏面板，并且开启所需的动画
     */
    public final void hide() {

        // Skipped until the open animation has made the panel visible.
        if (this.panelView.getVisibility() == View.VISIBLE) {
            View panelView = this.panelView;
            View dimView = this.dimView;
            // 底部面板的动画
            Animation ani = createSlideAnimation(0, panelHeight);
            panelView.startAnimation(ani);
            // 背景遮罩面板的动画
            if (dimEnabled) {
                // When dimming is on, the listener moves to the 400 ms fade, so it fires after the
                // 300 ms slide has finished too.
                ani = createAlphaAnimation(0.59F, 0.0F);
                dimView.startAnimation(ani);
            }
            ani.setAnimationListener(new SlideCloseAnimationListener(this));
        }

    }
}
