/*
 * On page selection, moves CategoryBannerView's dots to the adapter's real index for that
 * position, skipping this while the adapter reports no real pages.
 */
package com.bratevel.common.view;

import android.support.v4.view.ViewPager;

final class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {
	final CategoryBannerView banner;
	CategoryPageChangeListener(CategoryBannerView banner) {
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
		if (banner.pagerAdapter.getRealCount() > 0) {
			banner.pointView.setSelectedIndex(banner.pagerAdapter.getRealPosition(pos));
		}
	}
}
