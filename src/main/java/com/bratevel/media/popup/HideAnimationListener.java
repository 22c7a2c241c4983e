/*
 * PopupPanel.hide() attaches this listener to its last hide animation; when that animation ends,
 * hideImmediately() closes the window and makes the menu and overlay invisible.
 */
package com.bratevel.media.popup;

import android.view.animation.Animation;

final class HideAnimationListener
        implements android.view.animation.Animation.AnimationListener
{

    HideAnimationListener(PopupPanel popuppanel)
    {
        panel = popuppanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Waits for the animation to end, so the slide-down and fade-out are seen before the
        // window is removed.
        panel.hideImmediately();
        if(panel.panelListener != null)
        {
            PanelListener panellistener = panel.panelListener;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        if(panel.panelListener != null)
        {
            PanelListener panellistener = panel.panelListener;
        }
    }

    final PopupPanel panel;
}
