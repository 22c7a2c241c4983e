package com.bratevel.common.company;

import android.view.View;

/**
 * Clicking the empty-list text asks the host to start a new comment.
 */
class CultureHudongDetailCommentFragment$1 implements View.OnClickListener {
	final CultureHudongDetailCommentFragment fragment;
	
	CultureHudongDetailCommentFragment$1(CultureHudongDetailCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.shafaSendComment();
	}
}
