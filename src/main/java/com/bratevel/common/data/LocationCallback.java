/*
 * Receives the ShareBean built from the first location fix that has an address.
 */
package com.bratevel.common.data;

import com.bratevel.common.bean.ShareBean;

/**
 * 定位结果回调
 */
public interface LocationCallback {
	public void receiveLocationSuccess(ShareBean localtionBean);
}
