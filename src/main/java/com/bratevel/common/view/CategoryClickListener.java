/*
 * Forwards a category button click to CategoryBannerView's CategoryClickCallback, and does nothing
 * when none is set.
 */
package com.bratevel.common.view;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
	final CategoryBannerView banner;
	CategoryClickListener(CategoryBannerView banner) {
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		if(banner.categoryListener!=null){
			banner.categoryListener.clickCategory();
		}
	}

}
