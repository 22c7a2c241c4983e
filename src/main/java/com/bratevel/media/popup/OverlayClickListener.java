/*
 * Starts the PopupPanel's slide-and-fade hide when its overlay view is tapped.
 */
package com.bratevel.media.popup;

import android.view.View;

final class OverlayClickListener
        implements View.OnClickListener
{

    OverlayClickListener(PopupPanel popuppanel)
    {
        panel = popuppanel;
    }

    @Override
    public final void onClick(View view)
    {
        panel.hide();
    }

    final PopupPanel panel;
}
