/*
 * Single callback asking an implementing view to refresh its display.
 */
package com.bratevel.newtoreader.view;

/**
 * 界面刷新回调
 */
public interface Refreshable {
	public void refresh();
}
