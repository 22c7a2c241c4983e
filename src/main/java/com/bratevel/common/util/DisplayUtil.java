/*
 * Reads the screen size in pixels from the display metrics, and converts 2dp to pixels using the
 * display density.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtil {


	public static final float getScreenWidth(Context context) {
		DisplayMetrics localDisplayMetrics = context.getResources().getDisplayMetrics();
		return localDisplayMetrics.widthPixels;
	}
	
	public static final float getScreenHeight(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/**
	 * 获取2dp对应的像素值
	 */
	public static int getTwoDpPixels(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		// Adding 0.5 rounds to the nearest pixel. At density 1.5 this gives 3.5, truncated to 3;
		// at 2.75 it gives 6.0, so 6.
		return (int) (2 * metrics.density + 0.5f);
	}
}
