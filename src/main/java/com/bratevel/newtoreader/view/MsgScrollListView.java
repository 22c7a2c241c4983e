/*
 * ScrollView whose getContentView returns its first child, or null when it has none; ScrollView
 * accepts at most one child.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 消息详情滚动ScrollView，第一个子View为内容布局
 */
public class MsgScrollListView extends ScrollView {

	public MsgScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final View getContentView() {
		return getChildAt(0);
	}
}
