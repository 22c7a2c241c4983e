/*
 * Formats a millisecond duration as minutes and seconds, so 125000 becomes "02:05".
 */
package com.bratevel.media.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeFormat {
	public static String formatDuration(long duration) {
		String time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		// UTC keeps the local offset out. Hours wrap, so 3725000 also gives "02:05".
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			time = sdf.format(new Date(duration));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return time;
	}
}
