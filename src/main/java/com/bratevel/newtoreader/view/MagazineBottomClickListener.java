/*
 * Forwards each click to the bottom layout's listener through menuOnClick. The field is read at
 * click time, so a listener set later still applies; a null listener is ignored.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * 杂志封面点击，转给菜单回调
 */
final class MagazineBottomClickListener implements View.OnClickListener {

	final MyMagazineBottomLayout bottomLayout;

	MagazineBottomClickListener(MyMagazineBottomLayout bottomLayout) {
		this.bottomLayout = bottomLayout;
	}

	@Override
	public final void onClick(View v) {
		if (null != bottomLayout.listener) {
			bottomLayout.listener.menuOnClick(v);
		}
	}
}
