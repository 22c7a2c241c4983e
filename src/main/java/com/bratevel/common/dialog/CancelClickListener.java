/*
 * Handles the search dialog's cancel button: a click cancels the Dialog currently held in the
 * SearchDialog's dialog field.
 */
package com.bratevel.common.dialog;

import android.view.View;

/**
 * 取消点击事件
 *
 */
final class CancelClickListener implements View.OnClickListener {
    final SearchDialog owner;

    CancelClickListener(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    public final void onClick(View v) {
        owner.dialog.cancel();
    }
}
