/*
 * Sends a drop-down window's dismiss request to DropDownPanel.hide(), so the slide-up animation
 * plays before the window closes.
 */
package com.bratevel.media.popup;

final class DropDownDismissListener
        implements DismissCallback
{

    DropDownDismissListener(DropDownPanel dropdownpanel)
    {
        panel = dropdownpanel;
    }

    @Override
    public final void onDismissed()
    {
        panel.hide();
    }

    final DropDownPanel panel;
}
