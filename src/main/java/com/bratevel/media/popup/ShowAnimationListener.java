/*
 * Animation listener for the PopupPanel.show() slide. Its work happens at the start: the menu and
 * overlay, left INVISIBLE by hideImmediately(), become visible as the slide begins. The end and
 * repeat callbacks do nothing.
 */
package com.bratevel.media.popup;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener
        implements android.view.animation.Animation.AnimationListener
{

    /**
     * The views arrive in the order menu, then overlay.
     */
    ShowAnimationListener(PopupPanel popuppanel, View view, View view1)
    {
        panel = popuppanel;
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
        // hideImmediately() left both views INVISIBLE.
        menuView.setVisibility(View.VISIBLE);
        // The overlay is made visible even when animated is false and no fade runs.
        overlayView.setVisibility(View.VISIBLE);
        if(panel.panelListener != null)
        {
            PanelListener panellistener = panel.panelListener;
        }
    }

    final PopupPanel panel;
    private final View menuView;
    private final View overlayView;
}
