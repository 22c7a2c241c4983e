package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevel.common.app.MyApplication;

/**
 * A TextView that applies the application's shared regular typeface in each of its three
 * constructors, so the font is set whether the view is built in code or inflated, with or without
 * a default style.
 */
public class MyNormalTextView extends TextView {
	public MyNormalTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(MyApplication.getRegularFont());
	}
	public MyNormalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(MyApplication.getRegularFont());
	}
	public MyNormalTextView(Context context) {
		super(context);
		setTypeface(MyApplication.getRegularFont());
	}
}
