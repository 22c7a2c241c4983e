/*
 * Holds the title, group title and container views of one CityListAdapter row, plus that adapter.
 */
package com.bratevel.common.city.select;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	final CityListAdapter adapter;
	TextView titleView;
	TextView groupTitleView;
	LinearLayout container;

	ViewHolder(CityListAdapter adapter) {
		this.adapter = adapter;
	}
}
