/*
 * Weather for a city, including temperature, humidity, wind, sunrise and sunset, with target,
 * background and a list of ForecastItem days.
 */
package com.bratevel.common.bean;

import java.util.List;

public final class ExtraInfoBean {
	public String target;
	public String bg;
	public String pubDate;
	public String city;
	public int code;
	public String date;
	public String day;
	public String humidity;
	public String name;
	public String sunrise;
	public String sunset;
	public int temperature;
	public String text;
	public String visibility;
	public String windDirection;
	public String windSpeed;
	public List<ForecastItem> forecast;
}
