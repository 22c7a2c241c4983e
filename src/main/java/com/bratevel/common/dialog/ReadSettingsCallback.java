package com.bratevel.common.dialog;

public interface ReadSettingsCallback {
	/**
	 * 改变亮度
	 * 
	 * @param progress0_100 0-100
	 * @param brightness0_1 0-1
	 */
	void changeLiangdu(int progress0_100, float brightness0_1);

	/**
	 * 改变是否是夜间模式
	 */
	void changeNigh();
	 /**
     * 改变字体大小
     */
	void changeFontSize(int paramInt);
}
