/*
 * After every layout pass, copies the footer view's current height into the list view's
 * footerHeight, so the value follows any change in the footer's size.
 */
package com.bratevel.newtoreader.view;

import android.view.View;
import android.view.ViewTreeObserver;

final class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MyHeaderListView listView;
	private final View footerView;

	FooterLayoutListener(MyHeaderListView listView, View footerView) {
		this.listView = listView;
		this.footerView = footerView;
	}

	@Override
	public final void onGlobalLayout() {
		listView.footerHeight = footerView.getHeight();
	}
}
