package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that tells a ScrollAnimListener which way it scrolls: onDwonAnim when the content
 * moves on downwards, onUpAnim when it moves back up.
 */
public class NewScrollview extends ScrollView {
	private ScrollAnimListener scrollListener;

	public NewScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollAnimListener l) {
		scrollListener = l;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null && t != oldt) {
			if (t > oldt) {
				scrollListener.onDwonAnim();
			} else {
				scrollListener.onUpAnim();
			}
		}
	}

	/** Recolours every MyLineView inside for the current read mode. */
	public void resetMyLines() {
		resetLines(this);
	}

	private static void resetLines(View v) {
		if (v instanceof MyLineView) {
			((MyLineView) v).refresh();
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				resetLines(group.getChildAt(i));
			}
		}
	}
}
