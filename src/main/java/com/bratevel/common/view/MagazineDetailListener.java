/*
 * Callback taking a magazine id and a flag when an item is tapped.
 */
package com.bratevel.common.view;

/**
 * 点击条目时打开杂志详情的回调
 */
public interface MagazineDetailListener {
	void clickViewMagazineDetail(String magId, boolean open);
}
