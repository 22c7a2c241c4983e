/*
 * Wraps a cancelable dialog that shows an animated ring while work is loading. The constructor
 * inflates the layout and attaches a DismissListener, which stops the ring on every dismissal, so
 * show and hide only need to manage the dialog.
 */
package com.bratevel.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.xlistview.view.RingView;

/**
 * 加载等待对话框
 * 
 * 
 */
public final class LoadingDialog {
	public Dialog dialog;
	RingView ringView;

	public LoadingDialog(Context context) {
		// 加载popupwindow_load布局
		View mLoadingView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_load, null);

		ringView = (RingView) mLoadingView
				.findViewById(R.id.pw_loading_ringview);
		// 创建自定义样式dialog
		dialog = new Dialog(context, R.style.commondialog);

		// 设置可取消
		dialog.setCancelable(true);
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.setContentView(mLoadingView);

	}

	/**
	 * 显示加载等待view和波浪ringview
	 */
	public final void showLoading() {
		if (dialog != null) {
			// Starting the animation only when the dialog was hidden keeps repeated calls from
			// restarting it.
			if (!dialog.isShowing()) {
				dialog.show();
				ringView.startAnimation();
			}
		}
	}

	/**
	 * 关闭加载等待view
	 */
	public final void hideLoading() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
