package com.bratevel.common.view;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

final class LocalClickListener implements View.OnClickListener {
	final MyInforTopRelativeLayout owner;
	LocalClickListener(MyInforTopRelativeLayout view) {owner = view;}
	@Override
	public final void onClick(View v) {
		// Opens the city picker; its result (request 205) reloads the local news.
		ActivityNavigator.openCitys(owner.getContext());
	}

}
