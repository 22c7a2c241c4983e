package com.bratevel.common.company;

import android.view.View;

/**
 * Clicking the empty-list text asks the host to start a new comment.
 */
class CultureHudongDetailZanFragment$1 implements View.OnClickListener {
	final CultureHudongDetailZanFragment fragment;
	
	CultureHudongDetailZanFragment$1(CultureHudongDetailZanFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.shafaSendComment();
	}
}
