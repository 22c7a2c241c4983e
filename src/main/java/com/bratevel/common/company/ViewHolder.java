/*
 * Holds the views of one interaction-list row, stored as the row's tag so HudongNewListAdapter
 * reuses them without repeated findViewById lookups.
 */
package com.bratevel.common.company;

import android.widget.ImageView;

import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;

class ViewHolder{
	ImageView picIv;
	MyNormalTextView usernameTv;
	MyNormalTextView timeTv;
	MyNormalTextView contentTv;
	MyNormalTextView rightTv;
	ImageView rightPicIv;
	ImageView radioIv;
	MyLineView lineView;

}
