/*
 * Click handler that DropDownPanel sets on its panel view; onClick does nothing, so taps on the
 * panel trigger no action.
 */
package com.bratevel.media.popup;

import android.view.View;

final class DropDownOverlayClickListener
        implements View.OnClickListener
{

    DropDownOverlayClickListener(DropDownPanel dropdownpanel)
    {
        panel = dropdownpanel;
    }

    @Override
    public final void onClick(View view)
    {
    }

    final DropDownPanel panel;
}
