/*
 * One-method callback whose implementer decides what the back key does.
 */
package com.bratevel.common.view;

/**
 * 输入框收到返回键时回调
 */
public interface OnBackListener {
	void onBack();
}
