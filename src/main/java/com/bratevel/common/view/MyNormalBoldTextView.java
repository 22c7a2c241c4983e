package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevel.common.app.MyApplication;

/**
 * A TextView that applies the application's shared bold typeface in each of its three
 * constructors, so the font is set whether the view is built in code or inflated, with or without
 * a default style.
 */
public class MyNormalBoldTextView extends TextView {
	public MyNormalBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(MyApplication.getBoldFont());
	}
	public MyNormalBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(MyApplication.getBoldFont());
	}
	public MyNormalBoldTextView(Context context) {
		super(context);
		setTypeface(MyApplication.getBoldFont());
	}
}
