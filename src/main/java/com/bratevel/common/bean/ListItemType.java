/*
 * Layout kinds for list rows. ordinal() follows declaration order, so inserting or reordering
 * constants shifts the ordinals of every constant after the change.
 */
package com.bratevel.common.bean;

public enum ListItemType {
	ItemTypeNoImg,// 无图
	ItemTypeImgLeft,// 左图
	ItemTypeImgRight,// 右图
	ItemTypeImgBottom,// 下图
	ItemTypeImgMulti,
	ItemTypeAPP,
	ItemTypeBanner,
	ItemTypeDuZi,
	ItemTypeMeitu,// 美图
	ItemTypeOnlyTitle,
	ItemTypeNoTop,
	ItemTypeFoshan,
	ItemTypeTopicTitle;
	private ListItemType() {
	}
}
