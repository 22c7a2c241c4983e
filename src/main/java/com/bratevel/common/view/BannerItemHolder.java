/*
 * Holds one page's inflated root, picture and tag views; BannerPagerAdapter builds one per page
 * slot.
 */
package com.bratevel.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BannerItemHolder{
	public View rootView;
	public ImageView picView;
	public TextView tagView;
	final XListViewBanner banner;
	BannerItemHolder(XListViewBanner banner) {
		this.banner = banner;
	}
}
