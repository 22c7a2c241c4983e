/*
 * On page selection, moves XListViewBanner_pic's dots to the item's real index and shows the
 * item's des text as the title; scroll events are ignored.
 */
package com.bratevel.common.view;

import android.support.v4.view.ViewPager;

import com.bratevel.common.bean.ListItemSubMediaBean;

final class BannerPicPageChangeListener implements ViewPager.OnPageChangeListener {
	final XListViewBanner_pic banner;
	BannerPicPageChangeListener(XListViewBanner_pic banner) {
		this.banner = banner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		ListItemSubMediaBean item = banner.adapter.getItem(pos);
		banner.pointView.setSelectedIndex(banner.adapter.getRealPosition(pos));
		banner.titleView.setText(item.des);
	}
}
