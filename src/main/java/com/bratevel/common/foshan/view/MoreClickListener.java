/*
 * Passes the owner's url and title, read at click time and so taken from the latest bindData, to
 * ActivityNavigator.openSpecialInformation.
 */
package com.bratevel.common.foshan.view;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

final class MoreClickListener implements View.OnClickListener {
	final MyFoshanLinearLaout owner;
	
	MoreClickListener(MyFoshanLinearLaout owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ActivityNavigator.openSpecialInformation(owner.getContext(), owner.url, owner.title);
	}

}
