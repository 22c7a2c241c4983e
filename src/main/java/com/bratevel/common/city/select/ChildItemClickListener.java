package com.bratevel.common.city.select;

import android.text.TextUtils;
import android.view.View;

final class ChildItemClickListener implements View.OnClickListener {
	final GroupClickListener parent;
	private final CityChildBean childItem;
	private final CityGroupBean cityItem;

	ChildItemClickListener(final GroupClickListener parent,
						   final CityChildBean childItem, final CityGroupBean cityItem) {
		super();
		this.parent = parent;
		this.childItem = childItem;
		this.cityItem = cityItem;
	}

	@Override
	public final void onClick(final View view) {
		// A child with a code copies its code into the group bean before the group is passed on.
		// With an empty code the group goes through unchanged.
		if (!TextUtils.isEmpty(this.childItem.code)) {
			this.cityItem.cityCode = this.childItem.code;
		}
		this.parent.adapter.activity.toCityBean(this.cityItem);
	}
}
