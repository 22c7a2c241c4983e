package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bratevel.xlistview.view.XListView;

import java.util.List;

/**
 * XListView whose first row under the refresh header is an XListViewBanner, hidden until enabled.
 */
public class XListViewAddBanner extends XListView {
	private final XListViewBanner banner;

	public XListViewAddBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		banner = new XListViewBanner(context);
		addHeaderView(banner);
	}

	public void setBannerEnabled(boolean enabled) {
		banner.setBannerVisible(enabled);
	}

	public void setBannerData(List items) {
		banner.setItems(items);
	}
}
