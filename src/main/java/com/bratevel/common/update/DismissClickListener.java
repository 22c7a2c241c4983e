/*
 * Cancel-button handler that only dismisses the owner's dialog and does nothing when the dialog is
 * null.
 */
package com.bratevel.common.update;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final UpdateDialog owner;

	DismissClickListener(UpdateDialog singleButtonDialog) {
		owner = singleButtonDialog;
	}

	@Override
	public void onClick(View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
}
