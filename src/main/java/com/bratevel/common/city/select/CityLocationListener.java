/*
 * Stores the located place in the activity for LocalCityClickListener and shows it in the current
 * location view.
 */
package com.bratevel.common.city.select;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.data.LocationCallback;

/**
 * 定位结果显示在"当前定位"
 */
final class CityLocationListener implements LocationCallback {
	final CitysActivity activity;

	CityLocationListener(CitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void receiveLocationSuccess(ShareBean location) {
		activity.currentLocation = location;
		// A null district shows only the city name.
		activity.localCityView.setText(location.city + (location.district == null ? "" : location.district));
	}
}
