/*
 * Callbacks run on the UI thread before and after a BookInfoTask load, the second one getting its
 * CityBean.
 */
package com.bratevel.common.data;

import com.bratevel.common.bean.CityBean;

public interface BookInfoCallback {
	public void onPreLoad();
	public void onPostLoad(CityBean bookBean);
}
