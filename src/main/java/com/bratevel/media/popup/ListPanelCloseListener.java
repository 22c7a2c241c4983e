/*
 * Click handler for the album list's overlay: it closes the drop-down at once with no animation,
 * then calls the callback's onClosed.
 */
package com.bratevel.media.popup;

import android.view.View;

final class ListPanelCloseListener
        implements View.OnClickListener
{

    ListPanelCloseListener(SelectionHelper selectionhelper)
    {
        panel = selectionhelper;
    }

    @Override
    public final void onClick(View view)
    {
        panel.hide();
        panel.listener.onClosed();
    }

    final SelectionHelper panel;
}
