/*
 * Drives CategoryBannerView's auto-scroll: each message 0 advances the pager one page and queues
 * the next one, or stops scrolling when the banner is paused.
 */
package com.bratevel.common.view;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
	final CategoryBannerView banner;
	AutoScrollHandler(CategoryBannerView banner) {
		this.banner = banner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if(banner.paused){
				banner.stopAutoScroll();
			}else{
				int currItem = banner.viewPager.getCurrentItem();
				banner.viewPager.setCurrentItem(++currItem);
				banner.scheduleNext();
			}
		}
	}
}
