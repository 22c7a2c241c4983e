/*
 * Turns the last located place into a city choice when the current location row is tapped.
 */
package com.bratevel.common.city.select;

import android.view.View;

import com.bratevel.common.bean.ShareBean;

/**
 * 选择当前定位的城市
 */
final class LocalCityClickListener implements View.OnClickListener {
	final CitysActivity activity;

	LocalCityClickListener(CitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		ShareBean location = activity.currentLocation;
		// Before any location arrives, a tap does nothing.
		if (location != null) {
			// Only name, district and province are copied; code, pinyin and displayName stay null.
			CityChildBean city = new CityChildBean();
			city.name = location.city;
			city.district = location.district;
			city.province = location.province;
			CitysActivity.chooseCity(activity, city);
		}
	}
}
