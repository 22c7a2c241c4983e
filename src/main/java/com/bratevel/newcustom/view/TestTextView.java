/*
 * Package-private TextView whose only constructor gives it an opaque white background.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 测试用文字：白底，检验背景的绘制
 */
final class TestTextView extends TextView {

	TestTextView(Context context) {
		super(context);
		setBackgroundColor(0xffffffff);
	}
}
