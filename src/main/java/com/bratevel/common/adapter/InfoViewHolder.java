/*
 * Caches one InfoListAdapter row's views so that recycled rows are rebound without findViewById;
 * fields the layout lacks stay null.
 */
package com.bratevel.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class InfoViewHolder {

	final InfoListAdapter owner;
	TextView tagView;
	TextView titleView;
	TextView sourceTagView;
	TextView sourceView;
	ImageView leftPicView;
	ImageView centerPicView;
	ImageView rightPicView;
	View bottomLineView;

	InfoViewHolder(InfoListAdapter s) {
		owner = s;
	}
}
