/*
 * Back handler for the photo list fragment: onClickBack calls canBackFragment on the owning
 * CultureMainFragment; night-mode changes do nothing.
 */
package com.bratevel.common.foshan;

import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;

final class CulturePhotoCallback implements IBaseNewFragmnet {
	final CultureMainFragment owner;

	CulturePhotoCallback(CultureMainFragment owner) {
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
