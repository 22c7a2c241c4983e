/*
 * Forwards a click to the owning dialog's negativeDo handler.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final BaseDialog owner;

    NegativeClickListener(BaseDialog baseDialog) {
        owner = baseDialog;
    }

    public final void onClick(View v) {
        owner.negativeDo();
    }
}
