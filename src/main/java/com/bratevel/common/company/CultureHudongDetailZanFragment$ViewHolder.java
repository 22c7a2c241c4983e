package com.bratevel.common.company;

import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.view.MyLineView;

/**
 * Caches the row's views so recycled rows skip the lookups.
 */
class CultureHudongDetailZanFragment$ViewHolder {
	ImageView picIv;
	TextView usernameTv;
	MyLineView lineView;
}
