package com.bratevel.common.view;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

final class LocalClickListener implements View.OnClickListener {
	final MyInforTopRelativeLayout owner;
	LocalClickListener(MyInforTopRelativeLayout view) {owner = view;}
	@Override
	public final void onClick(View v) {
		// Opens the city picker (request 205) to switch the local news to another city.
		ActivityNavigator.openCitys(owner.getContext());
	}

}
