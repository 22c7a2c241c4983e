/*
 * A city from the geo list, with its province's name and pinyin and its districts as children.
 */
package com.bratevel.common.city.select;

import java.util.List;

/**
 * 城市, children 为其区县(CityChildBean)
 */
final class CityItem {
	String name;
	String code;
	String district;
	String province;
	String pinyin;
	String provincePinyin;
	List children;
}
