/*
 * Closes the pay dialog held by VipProductView when its cancel option is tapped.
 */
package com.bratevel.common.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final VipProductView owner;
	CancelClickListener(VipProductView view) {owner = view;}
	@Override
	public final void onClick(View v) {
		owner.dialog.cancel();
	}

}
