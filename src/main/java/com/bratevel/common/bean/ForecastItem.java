/*
 * One forecast day: code, date, day, high, low, name and text.
 */
package com.bratevel.common.bean;

public final class ForecastItem {
	public String code;
	public String date;
	public String day;
	public int high;
	public int low;
	public String name;
	public String text;
}
