/*
 * Shows a full-screen popup window centered over an anchor view, with a menu that slides up from
 * below and an overlay that fades in. hide() plays the reverse, and HideAnimationListener then
 * calls hideImmediately() to close the window and make both views invisible; close() skips the
 * animation. Overlay taps call hide(), and a dismiss request on the window is sent to hide()
 * through DismissCallbackListener, while taps on the menu do nothing. ShowAnimationListener makes
 * the views visible when the show slide starts.
 */
package com.bratevel.media.popup;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class PopupPanel
{

    public PopupPanel(View contentView, View overlayView, View menuView)
    {
        // animated controls only the overlay fade; the menu always slides.
        animated = true;
        panelHeight = 0;
        anchorView = contentView;
        this.overlayView = overlayView;
        this.menuView = menuView;
        // UNSPECIFIED specs (mode 0) give the menu's natural height before layout, which becomes
        // the slide distance.
        menuView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, 0), android.view.View.MeasureSpec.makeMeasureSpec(0, 0));
        panelHeight = menuView.getMeasuredHeight();
        // Alpha 180 out of 255 dims the overlay background.
        overlayView.getBackground().setAlpha(180);
        overlayView.setOnClickListener(new OverlayClickListener(this));
        menuView.setOnClickListener(new NoOpClickListener(this));
        // popup has no initializer, so this block always runs and each panel gets its own window.
        if(popup == null)
        {
            popup = new DismissablePopupWindow(contentView);
            popup.setOutsideTouchable(true);
            // A background drawable is set so that, on the platform, outside touches and the back
            // key reach dismiss(), which the callback turns into hide().
            popup.setBackgroundDrawable(new BitmapDrawable(contentView.getResources()));
            popup.setDismissCallback(new DismissCallbackListener(this));
        }
    }

    private static Animation fadeAnimation(float from, float to)
    {
        AlphaAnimation alphaanimation = new AlphaAnimation(from, to);
        // The fade lasts 400 ms and the slide 300 ms; fillAfter keeps the final alpha or offset.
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
        // Dismisses only a window that is showing; the views are reset in every case.
        if(popup.isShowing())
            popup.dismissNow();
        // Clearing the animations removes the fillAfter offsets and alpha; 4 is INVISIBLE.
        menuView.clearAnimation();
        overlayView.clearAnimation();
        menuView.setVisibility(4);
        overlayView.setVisibility(4);
    }

    public final void show()
    {
        // Does nothing while the window is already open.
        if(!popup.isShowing())
        {
            // 17 is Gravity.CENTER; with a MATCH_PARENT window, the content covers the screen.
            popup.showAtLocation(anchorView, 17, 0, 0);
            View view = menuView;
            View view1 = overlayView;
            // Moves from panelHeight to 0; a 400 px menu, for example, starts 400 px below its
            // place and rises into it.
            Animation animation = slideAnimation(panelHeight, 0);
            view.startAnimation(animation);
            // Added before the next frame is drawn, so the listener still receives
            // onAnimationStart and makes both views visible.
            animation.setAnimationListener(new ShowAnimationListener(this, view, view1));
            
            // The overlay fades from transparent to 0.61 alpha while the menu slides.
            if(animated)
            	view1.startAnimation(fadeAnimation(0.0F, 0.61F));
        }
    }

    public final void hide()
    {
        // Acts only while the menu is VISIBLE (0).
        if(menuView.getVisibility() == 0)
        {
            View view = menuView;
            View view1 = overlayView;
            // This is the reverse of the show slide: 0 down to panelHeight.
            Animation animation  = slideAnimation(0, panelHeight);
            view.startAnimation(animation);
            if(animated)
            {
            	// When animated is true, the listener is attached to the 400 ms fade, so the
            	// window closes only after the fade ends and the 300 ms slide has finished.
            	animation = fadeAnimation(0.59F, 0.0F);
            	view1.startAnimation(animation);
            }
            animation.setAnimationListener(new HideAnimationListener(this));
        }
    }

    /**
     * Closes at once with no animation.
     */
    public final void close()
    {
        hideImmediately();
    }

    private View anchorView;
    private View overlayView;
    private View menuView;
    private DismissablePopupWindow popup;
    private boolean animated;
    /**
     * Package-visible so the show and hide listeners can read it.
     */
    PanelListener panelListener;
    /**
     * Measured height of the menu in pixels, used as the slide distance both ways.
     */
    private int panelHeight;


}
