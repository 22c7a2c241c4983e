/*
 * Shows a full-size popup window below an anchor view, with a panel that slides down from above
 * and an overlay that fades in. hide() plays the reverse animation, and DropDownHideListener then
 * calls hideImmediately() to close the window and make both views invisible; close() skips the
 * animation. When the window is asked to dismiss, DropDownDismissListener sends the request to
 * hide(), so every dismiss path goes through the animation. DropDownShowListener makes the views
 * visible when the show slide starts.
 */
package com.bratevel.media.popup;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class DropDownPanel
{

    /**
     * The first view is the window content. The second is the fading background, stored as
     * overlayView. The third is the sliding panel, stored as panelView.
     */
    public DropDownPanel(View contentView, View overlayView, View panelView)
    {
        // animated controls only the overlay fade; the panel always slides.
        animated = true;
        panelHeight = 0;
        this.overlayView = overlayView;
        this.panelView = panelView;
        // Both specs are UNSPECIFIED (mode 0, size 0), so the panel reports its natural height
        // before layout, and that height becomes the slide distance.
        panelView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
        panelHeight = panelView.getMeasuredHeight();
        // Alpha 150 out of 255 makes the panel background partly see-through.
        this.panelView.getBackground().setAlpha(150);
        this.panelView.setOnClickListener(new DropDownOverlayClickListener(this));
        // popup has no initializer and starts null, so each DropDownPanel creates its own window
        // here.
        if(popup == null)
        {
            popup = new DismissablePopupWindow(contentView);
            // With outside touch off, taps outside the window do not cause a dismiss.
            popup.setOutsideTouchable(false);
            popup.setDismissCallback(new DropDownDismissListener(this));
        }
    }

    private static Animation fadeAnimation(float from, float to)
    {
        AlphaAnimation alphaanimation = new AlphaAnimation(from, to);
        // The fade lasts 400 ms and the slide 300 ms; fillAfter keeps the final alpha or offset
        // after the animation ends.
        alphaanimation.setDuration(400L);
        alphaanimation.setFillAfter(true);
        return alphaanimation;
    }

    private static Animation slideAnimation(int from, int to)
    {
        // Only Y changes, in pixels relative to the view's laid-out position.
        Animation animation = new TranslateAnimation(0.0F, 0.0F, from, to);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        return animation;
    }

    final void hideImmediately()
    {
        // dismissNow() runs only on a window that is showing; the view resets below run in every
        // case.
        if(popup.isShowing())
            popup.dismissNow();
        // Clearing the animations removes the fillAfter transforms, so the next show starts from
        // the normal position; 4 is INVISIBLE.
        panelView.clearAnimation();
        overlayView.clearAnimation();
        panelView.setVisibility(4);
        overlayView.setVisibility(4);
    }

    /**
     * Closes at once with no animation, unlike hide().
     */
    public final void close()
    {
        hideImmediately();
    }

    public final void showBelow(View view)
    {
        // Does nothing while the window is open, so repeated calls don't restart the animations.
        if(!popup.isShowing())
        {
            popup.showAsDropDown(view);
            View view1 = panelView;
            View view2 = overlayView;
            // Moves from -panelHeight to 0; a 300 px panel, for example, starts 300 px above its
            // place and slides down into it.
            Animation animation = slideAnimation(-panelHeight, 0);
            view1.startAnimation(animation);
            // The listener is added after startAnimation but before the next frame is drawn, so it
            // still receives onAnimationStart and makes both views visible.
            animation.setAnimationListener(new DropDownShowListener(this, view1, view2));
            if(animated)
                view2.startAnimation(fadeAnimation(0.0F, 0.61F));
        }
    }

    public final void hide()
    {
        // Acts only while the panel is VISIBLE (0), so a panel that is already hidden stays as it
        // is.
        if(panelView.getVisibility() == 0)
        {
            View view = panelView;
            View view1 = overlayView;
            // This is the reverse of the show slide: 0 up to -panelHeight.
            Animation animation = slideAnimation(0, -panelHeight);
            view.startAnimation(animation);
            if(animated)
            {
                // When animated is true, the variable is reused for the 400 ms fade, so the hide
                // listener fires after the fade ends and the 300 ms slide is already done.
                animation = fadeAnimation(0.59F, 0.0F);
                view1.startAnimation(animation);
            }
            // When the listened animation ends, hideImmediately() closes the window.
            animation.setAnimationListener(new DropDownHideListener(this));
        }
    }

    private View overlayView;
    private View panelView;
    private DismissablePopupWindow popup;
    private boolean animated;
    /**
     * Package-visible so the drop-down animation listeners can read it.
     */
    DropDownListener listener;
    /**
     * Measured height in pixels, used as the slide distance in both directions.
     */
    private int panelHeight;


}
