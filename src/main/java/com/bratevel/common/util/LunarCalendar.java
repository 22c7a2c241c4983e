/*
 * Wraps a Gregorian calendar. toString turns its instant into an ICU ChineseCalendar and formats
 * it with a China-locale long date format.
 */
package com.bratevel.common.util;

import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.util.Calendar;

/**
 * 农历日期, toString 返回如 "正月初一"、"闰二月初四"、"腊月廿九".
 */
public final class LunarCalendar {

	private final Calendar calendar;

	public LunarCalendar(Calendar calendar) {
		this.calendar = calendar;
	}

	@Override
	public String toString() {
		ChineseCalendar chinese = new ChineseCalendar(calendar.getTime());
		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(chinese, DateFormat.LONG, ULocale.CHINA);
		// The pattern is cut down to month name and day, so no year appears.
		format.applyPattern("MMMd");
		return format.format(chinese);
	}
}
