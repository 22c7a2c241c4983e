/*
 * Location listener that turns the first fix with a non-empty address into a ShareBean of
 * province, city and district, stops location through helper.reset(), stores the bean as
 * LocationHelper.lastLocation and passes it to the callback. A fix without an address is only
 * logged, so periodic requests keep coming.
 */
package com.bratevel.common.data;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.log.Logger;

public final class LocationReceiver implements BDLocationListener {
	private LocationCallback callback;
	final LocationHelper helper;

	public LocationReceiver(LocationHelper helper, LocationCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	// 定位结果回调
	@Override
	public final void onReceiveLocation(BDLocation bdLocation) {
		if ((bdLocation == null)) {
			return;
		}
		String addr = bdLocation.getAddrStr();
		if (!TextUtils.isEmpty(addr)) {
			ShareBean shareBean = new ShareBean();
			shareBean.province = bdLocation.getProvince();
			shareBean.city = bdLocation.getCity();
			shareBean.district = bdLocation.getDistrict();
			// reset() clears lastLocation, so the bean must be stored after it; the other order
			// would leave it null.
			helper.reset();
			LocationHelper.lastLocation = shareBean;

			if (callback != null) {
				callback.receiveLocationSuccess(LocationHelper.lastLocation);
			}
		}
		// Logs every fix, a null address included.
		Logger.info("mg", "addr: " + addr);
	}

	@Override
	public final void onReceivePoi(BDLocation poiLocation) {
	}
}
