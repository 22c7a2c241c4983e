/*
 * Empty click handler that PopupPanel sets on its menu view, so the menu view is clickable and
 * taps on it trigger nothing.
 */
package com.bratevel.media.popup;

import android.view.View;

final class NoOpClickListener
        implements View.OnClickListener
{

    NoOpClickListener(PopupPanel popuppanel)
    {
        panel = popuppanel;
    }

    // Swallows clicks on the menu panel.
    @Override
    public final void onClick(View view)
    {
    }

    final PopupPanel panel;
}
