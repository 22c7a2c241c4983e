/*
 * Confirm-button handler that calls the BaseDialog's positiveDo with the Dialog currently stored
 * in its dialog field.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final BaseDialog dialog;

	PositiveClickListener(BaseDialog basedialog) {
		this.dialog = basedialog;
	}

	public final void onClick(View v) {
		dialog.positiveDo(dialog.dialog);
	}
}
