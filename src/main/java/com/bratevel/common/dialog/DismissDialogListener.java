/*
 * Cancels the owning dialog's dialog field when a view is clicked.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final BaseDialog owner;

	DismissDialogListener(BaseDialog baseDialog) {
		owner = baseDialog;
	}

	public final void onClick(View v) {
		owner.dialog.cancel();
	}
}
