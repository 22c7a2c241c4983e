package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * 点赞点击，转给菜单回调
 */
final class ZanClickListener implements View.OnClickListener {

	final MyContentLinearLayout contentLayout;

	ZanClickListener(MyContentLinearLayout contentLayout) {
		this.contentLayout = contentLayout;
	}

	@Override
	public final void onClick(View v) {
		if (null != contentLayout.listener) {
			contentLayout.listener.menuOnClick(v);
		}
	}
}
