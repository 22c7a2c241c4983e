/*
 * Installed as CategoryBannerView's pager touch listener: load start pauses auto-scroll and load
 * end restarts it.
 */
package com.bratevel.common.view;

final class CategoryAutoScrollCallback implements LoadStateListener {
	final CategoryBannerView banner;
	CategoryAutoScrollCallback(CategoryBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onLoadStart() {
		banner.stopAutoScroll();
	}

	@Override
	public void onLoadEnd() {
		banner.startAutoScroll();
	}

}
