/*
 * Keeps XListViewBanner's dots, title and tag label in step with the page the pager selects.
 */
package com.bratevel.common.view;

import android.support.v4.view.ViewPager;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.log.Logger;

final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final XListViewBanner banner;
	BannerPageChangeListener(XListViewBanner banner) {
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
		// Skipped while the adapter has no page views, since getItem would then take a modulo by
		// zero.
		if (banner.adapter.getRealCount() > 0) {
			ListItemBean item = banner.adapter.getItem(pos);
			Logger.error("any", "page..." + pos);
			banner.pointView.setSelectedIndex(banner.adapter.getRealPosition(pos));
			banner.titleView.setText(item.title);
			// Uses the tag view of the holder at this position, the same one instantiateItem
			// filled.
			XListViewBanner.bindTitle(item, banner.adapter.getTagView(pos));
		}
	}
}
