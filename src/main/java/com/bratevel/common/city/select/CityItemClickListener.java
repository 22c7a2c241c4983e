/*
 * Handles a tap on the row that repeats a group's own name in its expanded list, passing the whole
 * group bean to toCityBean.
 */
package com.bratevel.common.city.select;

import android.view.View;

final class CityItemClickListener implements View.OnClickListener {
	final GroupClickListener parent;
	private final CityGroupBean cityItem;

	CityItemClickListener(final GroupClickListener parent,
						  final CityGroupBean cityItem) {
		super();
		this.parent = parent;
		this.cityItem = cityItem;
	}

	@Override
	public final void onClick(final View view) {
		this.parent.adapter.activity.toCityBean(this.cityItem);
	}
}
