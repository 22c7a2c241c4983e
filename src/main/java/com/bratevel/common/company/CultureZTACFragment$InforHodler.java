package com.bratevel.common.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so each bind skips the findViewById lookups.
 */
class CultureZTACFragment$InforHodler {

	public View addView;
	public ImageView picIv;
	public TextView msgTv;
	public TextView timeTv;


	final CultureZTACFragment fragment;
	CultureZTACFragment$InforHodler(CultureZTACFragment fragment) {
		this.fragment = fragment;
	}

}
