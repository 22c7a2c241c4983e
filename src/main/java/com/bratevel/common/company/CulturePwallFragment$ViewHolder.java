package com.bratevel.common.company;

import android.widget.ImageView;

import com.bratevel.common.view.MyNormalTextView;

/**
 * Holds a row's title, count and cover views so recycled rows skip findViewById.
 */
class CulturePwallFragment$ViewHolder {
	MyNormalTextView titleTv;
	MyNormalTextView countTv;
	ImageView picIv;
}
