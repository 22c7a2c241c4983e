/*
 * Callback for the interaction fragment: back calls canBackFragment on the owner, and the
 * company-card action stacks whatever owner.getCultureNameCardFragment returns via
 * addHideFragment.
 */
package com.bratevel.common.foshan;

import com.bratevel.common.reader.fragment.ifc.ICultureHudongFragment;

final class HudongCallback implements ICultureHudongFragment {
	final CultureMainFragment owner;

	HudongCallback(CultureMainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClickBack() {
		owner.canBackFragment();
	}

	@Override
	public final void onChangeNight() {
	}

	@Override
	public final void gotoCompanyCardFragment() {
		owner.addHideFragment(owner.getCultureNameCardFragment());
	}
}
