/*
 * Pairs a type code and a name with the ReaderSettingsBean held in info.
 */
package com.bratevel.common.bean;

public final class CityBean {
	public int type;
	public String name;
	public ReaderSettingsBean info;
}
