/*
 * Back handler shared by the announcement and development detail fragments: onClickBack calls
 * canBackFragment on the owning CultureMainFragment; night-mode changes do nothing.
 */
package com.bratevel.common.foshan;

import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;

final class CultureAnnoCallback implements IBaseNewFragmnet {
	final CultureMainFragment owner;
	
	CultureAnnoCallback(CultureMainFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClickBack() {
		owner.canBackFragment();
	}

	@Override
	public final void onChangeNight() {
	}
}
