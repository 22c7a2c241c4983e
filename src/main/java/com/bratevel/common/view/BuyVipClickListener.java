/*
 * Click handler for the buy option in the pay dialog built by VipProductView: it closes that
 * dialog, then opens the purchase screen for the stored product id.
 */
package com.bratevel.common.view;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

final class BuyVipClickListener implements View.OnClickListener {
	final VipProductView owner;
	private final String productId;
	BuyVipClickListener(VipProductView view, String id) {
		owner = view;
		productId = id;
	}
	@Override
	public final void onClick(View v) {
		owner.dialog.cancel();

		ActivityNavigator.openBuy(owner.context, productId, 1, null);
	}
}
