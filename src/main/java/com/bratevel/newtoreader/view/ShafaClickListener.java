package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * 沙发（发表评论）与更多评论点击，转给菜单回调
 */
final class ShafaClickListener implements View.OnClickListener {

	final MyContentLinearLayout contentLayout;

	ShafaClickListener(MyContentLinearLayout contentLayout) {
		this.contentLayout = contentLayout;
	}

	@Override
	public final void onClick(View v) {
		if (null != contentLayout.listener) {
			contentLayout.listener.menuOnClick(v);
		}
	}
}
