package com.bratevel.xlistview.view;

import android.content.Context;
import android.graphics.Color;

/**
 * The app's theme colour, set once at start, used for the list header, footer and RingView.
 */
public final class ListViewTheme {
	static int themeColor = Color.GRAY;

	public static void setThemeColor(Context context, int color) {
		themeColor = color;
	}
}
