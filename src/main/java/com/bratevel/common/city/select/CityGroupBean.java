package com.bratevel.common.city.select;

import java.util.List;

/**
 * 城市列表的一行: itemType 1 为字母标题, 2 为城市(children 为其区县)
 */
final class CityGroupBean {
	int itemType;
	String sectionName;
	String cityName;
	String cityCode;
	List children;
	boolean expanded;
}
