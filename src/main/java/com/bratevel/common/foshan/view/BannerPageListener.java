/*
 * Keeps the banner's page indicator in step with the ViewPager by mapping each selected page onto
 * the adapter's real item count.
 */
package com.bratevel.common.foshan.view;

import android.support.v4.view.ViewPager;

final class BannerPageListener implements ViewPager.OnPageChangeListener {
	final MyFoshanLinearLaout owner;
	
	BannerPageListener(MyFoshanLinearLaout owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public final void onPageSelected(int position) {
		if (owner.adapter.getRealCount() > 0) {
			// With 3 real banners, page 7 selects dot 7 % 3 = 1; the guard avoids a modulo by
			// zero.
			position = position % owner.adapter.getRealCount();
			owner.pointView.setSelectedIndex(position);
		}
	}
}
