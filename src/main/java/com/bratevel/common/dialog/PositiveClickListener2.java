/*
 * Cancels the dialog first, then calls positiveDo, which receives the already cancelled dialog.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class PositiveClickListener2 implements View.OnClickListener {
    final BaseDialog owner;

    PositiveClickListener2(BaseDialog baseDialog) {
        owner = baseDialog;
    }

    public final void onClick(View v) {
        owner.dialog.cancel();
        owner.positiveDo(owner.dialog);

    }
}
