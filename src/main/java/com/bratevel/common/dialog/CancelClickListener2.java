/*
 * Forwards a click to the owning dialog's negativeDo handler, the same as NegativeClickListener.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	final BaseDialog owner;

	CancelClickListener2(BaseDialog baseDialog) {
		owner = baseDialog;
	}

	public final void onClick(View v) {
		owner.negativeDo();
	}
}
