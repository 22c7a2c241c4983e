/*
 * Category button callback, invoked with no arguments by CategoryClickListener.
 */
package com.bratevel.common.view;

/**
 * 分类
 *
 */
public interface CategoryClickCallback {
	
	void clickCategory();
	
}
