package com.bratevel.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of a normal info row. The owner is the InfoListAdapter3 that created it.
 */
final class InfoItemHolder {
	final InfoListAdapter3 owner;
	TextView tagView, titleView, summaryView, sourceView, sourceTagView, contentView;
	ImageView imageView, secondImageView, thirdImageView, bottomImageView;
	View bottomLine, phoneLayout;

	InfoItemHolder(InfoListAdapter3 infoListAdapter3){
		owner = infoListAdapter3;
	}
}
