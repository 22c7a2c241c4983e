/*
 * Callback for the photo wall: back calls canBackFragment on the owner, and choosing an entry
 * stacks a CulturePhotoListFragment for that DetailBean on the same owner, with its own
 * CulturePhotoCallback for back.
 */
package com.bratevel.common.foshan;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.company.CulturePhotoListFragment;
import com.bratevel.common.reader.fragment.ifc.ICulturePwallFragment;

final class CulturePwallCallback implements ICulturePwallFragment {
	
	final CultureMainFragment owner;

	CulturePwallCallback(CultureMainFragment owner) {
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
	public final void gotoCulturePhotoListFragment(DetailBean bean) {
		CulturePhotoListFragment fragment = new CulturePhotoListFragment();
		fragment.setIBaseNewFragmnet(new CulturePhotoCallback(owner));
		fragment.setCultureItemSubBean(bean);
		owner.addHideFragment(fragment);
	}
}
