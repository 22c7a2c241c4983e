package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bratevel.xlistview.view.XListView;

import java.util.List;

/**
 * XListView with a CategoryBannerView as header, added by initList. The banner scrolls by itself
 * until paused.
 */
public class XListViewAddBanner2 extends XListView {
	private final CategoryBannerView banner;

	public XListViewAddBanner2(Context context, AttributeSet attrs) {
		super(context, attrs);
		banner = new CategoryBannerView(context);
	}

	public void initList() {
		addHeaderView(banner);
	}

	public void setBannerListener(CategoryClickCallback l) {
		banner.setCategoryListener(l);
	}

	/** count is the number of magazines the tip shows. */
	public void setBannerState(boolean visible, int count) {
		banner.setBannerState(visible, count);
	}

	public void setBannerData(List items) {
		banner.setItems(items);
	}

	public void pauseBanner() {
		banner.stopAutoScroll();
	}

	public void resumeBanner() {
		banner.startAutoScroll();
	}
}
