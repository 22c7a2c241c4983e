/*
 * Single no-argument callback fired when a banner view is clicked.
 */
package com.bratevel.common.view;

/**
 * banner宣传页的点击返回
 *
 */
public interface BannerViewClickCallback {
	
	public void clickBannerView();

}
