/*
 * Sends a popup window's dismiss request to PopupPanel.hide(), so the panel plays its hide
 * animation instead of the window closing at once.
 */
package com.bratevel.media.popup;

final class DismissCallbackListener
        implements DismissCallback
{

    DismissCallbackListener(PopupPanel popuppanel)
    {
        panel = popuppanel;
    }

    @Override
    public final void onDismissed()
    {
        panel.hide();
    }

    final PopupPanel panel;
}
