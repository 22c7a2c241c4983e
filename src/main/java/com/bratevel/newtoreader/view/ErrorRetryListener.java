/*
 * On click, hides the error text and shows the loading bar before calling reload, so the bar is
 * already visible when reloading starts.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * 点击错误提示重新加载
 */
final class ErrorRetryListener implements View.OnClickListener {

	final MyReadLayout readLayout;

	ErrorRetryListener(MyReadLayout readLayout) {
		this.readLayout = readLayout;
	}

	@Override
	public final void onClick(View v) {
		readLayout.errorText.setVisibility(View.GONE);
		readLayout.loadingBar.setVisibility(View.VISIBLE);
		readLayout.reload();
	}
}
