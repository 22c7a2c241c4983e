/*
 * Animation listener for the DropDownPanel.showBelow() slide. Its work happens at the start: the
 * panel and overlay, left INVISIBLE by hideImmediately(), become visible as the slide begins. The
 * end and repeat callbacks do nothing.
 */
package com.bratevel.media.popup;

import android.view.View;
import android.view.animation.Animation;

final class DropDownShowListener
        implements android.view.animation.Animation.AnimationListener
{

    /**
     * The views arrive in the order panel, then overlay.
     */
    DropDownShowListener(DropDownPanel dropdownpanel, View view, View view1)
    {
        panel = dropdownpanel;
        menuView = view;
        overlayView = view1;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // Both views are shown at the first frame, so the panel enters from its offset start
        // position instead of appearing at its final place first.
        menuView.setVisibility(View.VISIBLE);
        // The overlay is made visible even when animated is false and no fade runs.
        overlayView.setVisibility(View.VISIBLE);
        if(panel.listener != null)
        {
            DropDownListener dropdownlistener = panel.listener;
        }
    }

    final DropDownPanel panel;
    private final View menuView;
    private final View overlayView;
}
