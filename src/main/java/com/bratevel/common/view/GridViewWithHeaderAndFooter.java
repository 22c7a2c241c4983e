package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid with header and footer rows of the served library, under the name the layouts and
 * fragments use.
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}
}
