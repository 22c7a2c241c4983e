/*
 * Forwards taps from each MyTwoItemView row to the owning layout's onItemClick, which opens the
 * reader at that index.
 */
package com.bratevel.common.foshan.view;

final class ItemClickRelay implements ItemClickCallback {
	final MyFoshanLinearLaout owner;

	ItemClickRelay(MyFoshanLinearLaout owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(int position) {
		owner.onItemClick(position);
	}
}
