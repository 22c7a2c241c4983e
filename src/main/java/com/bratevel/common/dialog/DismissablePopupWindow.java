/*
 * Full-screen, focusable PopupWindow whose dismiss() only notifies a DismissCallback and does not
 * close the window. The owner closes it later through dismissWithoutCallback. If no callback is
 * set, back presses and outside taps leave the window open.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 可回调隐藏事件的PopupWindow
 * 
 */
public final class DismissablePopupWindow extends PopupWindow {

	// 隐藏菜单时的回调
	public DismissCallback dismissListener;

	public DismissablePopupWindow(View contentView) {
		super(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
	}

	/**
	 * 使用业务层控制的，隐藏时不触发回调的dismiss
	 */
	public void dismissWithoutCallback() {
		// Calls PopupWindow's own dismiss directly, skipping the callback, so the callback cannot
		// re-enter here.
		super.dismiss();
	}

	public void setDismissListener(DismissCallback listener) {
		dismissListener = listener;
	}

	@Override
	public final void dismiss() {
		// 点击外部或返回键时只通知回调，由回调负责真正的隐藏
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

}
