/*
 * Row kinds for NoticeBean.itemType. ordinal() follows declaration order.
 */
package com.bratevel.common.bean;

public enum InteractionItemType {
	ItemTypeHuDong,// 互动
	ItemTypeInfor,// 资讯
	ItemTypePhotoWall,
	ItemTypeMessage, ItemTypeNo;
	private InteractionItemType() {

	}

}
