package com.bratevel.media.popup;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Panel that drops down below a given view over a fading background. hide() slides it back up;
 * close() is instant.
 */
public final class DropDownPanel
{

    /**
     * The first view is the window content. The second is the fading background, stored as
     * anchorView. The third is the sliding panel, stored as overlayView.
     */
    public DropDownPanel(View view, View view1, View view2)
    {
        animated = true;
        panelHeight = 0;
        anchorView = view1;
        overlayView = view2;
        // Measuring UNSPECIFIED gives the panel's natural height, which is used as the slide
        // distance.
        view2.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
        panelHeight = view2.getMeasuredHeight();
        // Alpha 150 of 255 on the sliding panel's background. The view must have a background
        // drawable.
        overlayView.getBackground().setAlpha(150);
        // Consumes taps on the panel so they don't reach the background behind it.
        overlayView.setOnClickListener(new DropDownOverlayClickListener(this));
        if(popup == null)
        {
            popup = new DismissablePopupWindow(view);
            // Outside touches do not dismiss this window.
            popup.setOutsideTouchable(false);
            popup.setDismissCallback(new DropDownDismissListener(this));
        }
    }

    private static Animation fadeAnimation(float f, float f1)
    {
        AlphaAnimation alphaanimation = new AlphaAnimation(f, f1);
        alphaanimation.setDuration(400L);
        alphaanimation.setFillAfter(true);
        return alphaanimation;
    }

    private static Animation slideAnimation(int i, int j)
    {
        Animation animation = new TranslateAnimation(0.0F, 0.0F, i, j);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        return animation;
    }

    final void hideImmediately()
    {
        if(popup.isShowing())
            popup.dismissNow();
        overlayView.clearAnimation();
        anchorView.clearAnimation();
        overlayView.setVisibility(4);
        anchorView.setVisibility(4);
    }

    public final void close()
    {
        hideImmediately();
    }

    public final void showBelow(View view)
    {
        if(!popup.isShowing())
        {
            popup.showAsDropDown(view);
            View view1 = overlayView;
            View view2 = anchorView;
            // The panel starts panelHeight pixels above its place and drops down. hide() reverses
            // this to -panelHeight.
            Animation animation = slideAnimation(-panelHeight, 0);
            view1.startAnimation(animation);
            animation.setAnimationListener(new DropDownShowListener(this, view1, view2));
            if(animated)
                view2.startAnimation(fadeAnimation(0.0F, 0.61F));
        }
    }

    public final void hide()
    {
        if(overlayView.getVisibility() == 0)
        {
            View view = overlayView;
            View view1 = anchorView;
            Animation animation = slideAnimation(0, -panelHeight);
            view.startAnimation(animation);
            if(animated)
            {
                animation = fadeAnimation(0.59F, 0.0F);
                view1.startAnimation(animation);
            }
            // When animated, teardown hangs on the 400 ms fade, which ends after the 300 ms slide.
            animation.setAnimationListener(new DropDownHideListener(this));
        }
    }

    private View anchorView;
    private View overlayView;
    private DismissablePopupWindow popup;
    private boolean animated;
    DropDownListener listener;
    private int panelHeight;


}
