/*
 * A confirm dialog used by PostWebViewClient: its positive action finishes the activity that hosts
 * MicroPostFragment, which leaves the whole post screen.
 */
package com.bratevel.common.micropost;

import android.app.Dialog;
import android.content.Context;

import com.bratevel.common.dialog.BaseDialog;

final class ExitTipDialog extends BaseDialog{
    final MicroPostFragment lManager;

    ExitTipDialog(MicroPostFragment lManager, Context context) {
        super(context);
        this.lManager = lManager;
    }

    @Override
    public final void positiveDo(Dialog dialog) {
        // getActivity() is read at tap time, so the dialog closes whichever activity holds the
        // fragment at that moment.
        this.lManager.getActivity().finish();
    }
}
