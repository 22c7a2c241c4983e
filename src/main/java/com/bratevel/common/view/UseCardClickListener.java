/*
 * Closes the pay dialog, then hands control to the UseCardListener given to VipProductView, which
 * must already be set.
 */
package com.bratevel.common.view;

import android.view.View;

// 使用会员卡
final class UseCardClickListener implements View.OnClickListener {
	final VipProductView owner;
	UseCardClickListener(VipProductView view) {owner = view;}
	@Override
	public final void onClick(View v) {
		owner.dialog.cancel();

		owner.listener.headClickUseCard();
	}

}
