package com.bratevel.common.view;

import android.view.View;

import com.bratevel.common.bean.ListItemBean;

final class BannerItemClickListener implements View.OnClickListener {
	final XListViewBanner banner;
	BannerItemClickListener(XListViewBanner banner) {
		this.banner = banner;
	}
	@Override
	public void onClick(View v) {
		// The tag is the item index set by the adapter. Types 8 and 9 open the same screen with
		// tag types 2 and 1. Type 6 and unknown types do nothing.
		int index = (Integer) v.getTag();
		ListItemBean item = (ListItemBean) banner.items.get(index);
		if (item.type == 8) {
			banner.openItem(item, 2);
		} else if (item.type == 9) {
			banner.openItem(item, 1);
		} else if (item.type == 3) {
			banner.openDetail(item);
		} else if (item.type == 1) {
			banner.openSingle(item);
		} else if (item.type == 4) {
			banner.openCategory(item);
		} else if (item.type == 5) {
			banner.openMedia(item);
		} else if (item.type==6) {
		} else if (item.type==7) {
			banner.openTopic(item);
		} else if (item.type==10){
			banner.openTopicList(item);
		}
	}

}
