/*
 * Fields for a selectable place; displayName joins the city and district names.
 */
package com.bratevel.common.city.select;

/**
 * 可选的城市或区县
 */
final class CityChildBean {
	String name;
	String code;
	String district;
	String province;
	String displayName;
	String pinyin;
}
