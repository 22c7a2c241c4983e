/*
 * DropDownPanel.hide() attaches this listener to its last hide animation; when that animation
 * ends, hideImmediately() closes the window and leaves the panel and overlay views invisible.
 */
package com.bratevel.media.popup;

import android.view.animation.Animation;

final class DropDownHideListener
        implements android.view.animation.Animation.AnimationListener
{

    DropDownHideListener(DropDownPanel dropdownpanel)
    {
        panel = dropdownpanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Runs only at animation end, so the slide-up and fade-out are seen before the window is
        // removed and the views are reset.
        panel.hideImmediately();
        if(panel.listener != null)
        {
            DropDownListener dropdownlistener = panel.listener;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        if(panel.listener != null)
        {
            DropDownListener dropdownlistener = panel.listener;
        }
    }

    final DropDownPanel panel;
}
