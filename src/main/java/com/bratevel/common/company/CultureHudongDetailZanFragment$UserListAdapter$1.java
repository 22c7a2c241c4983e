package com.bratevel.common.company;

import android.view.View;

import com.bratevel.common.bean.UserBean;
import com.bratevel.common.util.ActivityNavigator;

/**
 * Opens the name card of the user in this row. A new listener is made on every bind, so a recycled
 * row opens its current user.
 */
class CultureHudongDetailZanFragment$UserListAdapter$1 implements View.OnClickListener {
	final CultureHudongDetailZanFragment$UserListAdapter adapter;
	private final UserBean bean;
	
	CultureHudongDetailZanFragment$UserListAdapter$1(CultureHudongDetailZanFragment$UserListAdapter adapter, UserBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View view) {
		ActivityNavigator.openNameCard(adapter.mContext,bean.uid);
	}
}
