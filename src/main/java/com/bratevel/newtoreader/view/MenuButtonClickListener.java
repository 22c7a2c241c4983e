/*
 * Passes the clicked view to the menu layout's menuListener, looked up on each click; nothing
 * happens while that field is null.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * 底部菜单各按钮的点击，转给菜单回调
 */
final class MenuButtonClickListener implements View.OnClickListener {

	final MyMenuLinearLayout menuLayout;

	MenuButtonClickListener(MyMenuLinearLayout menuLayout) {
		this.menuLayout = menuLayout;
	}

	@Override
	public final void onClick(View v) {
		if (null != menuLayout.menuListener) {
			menuLayout.menuListener.menuOnClick(v);
		}
	}
}
