/*
 * Hides the soft keyboard by asking the input method manager to close any input attached to the
 * window token of the activity's decor view.
 */
package com.bratevel.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
