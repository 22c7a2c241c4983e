/*
 * Handles a picture banner click. A set listener takes every click; otherwise only type 1 items
 * open picture detail, with the full list and the position.
 */
package com.bratevel.common.view;

import com.bratevel.common.bean.ListItemSubMediaBean;

final class BannerPicClickListener implements OnBannerItemClickListener {
	final XListViewBanner_pic banner;
	BannerPicClickListener(XListViewBanner_pic banner) {
		this.banner = banner;
	}
	@Override
	public void onItemClick(int pos) {
		if(banner.listener!=null){
			banner.listener.clickBannerView();
		}else{
			ListItemSubMediaBean item = (ListItemSubMediaBean) banner.items.get(pos);
			if(item.type==1){
				banner.openPicDetail(banner.items,pos);
			}
		}
	}

}
