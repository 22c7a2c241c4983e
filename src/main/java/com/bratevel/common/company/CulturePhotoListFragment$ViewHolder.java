package com.bratevel.common.company;

import android.widget.ImageView;

/**
 * Holds a row's image view so recycled rows skip findViewById.
 */
class CulturePhotoListFragment$ViewHolder {
	ImageView picIv;
}
