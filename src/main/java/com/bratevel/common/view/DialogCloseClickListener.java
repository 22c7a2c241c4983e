/*
 * Click listener that asks the ShareChooseView's share listener to close the dialog, and does
 * nothing when no listener is set.
 */
package com.bratevel.common.view;

import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener {
    final ShareChooseView shareView;

    DialogCloseClickListener(ShareChooseView shareChooseView) {
        this.shareView = shareChooseView;
    }

    @Override
    public final void onClick(View v) {
        if (shareView.shareListener != null) {
            shareView.shareListener.closeDialog();
        }
    }
}
