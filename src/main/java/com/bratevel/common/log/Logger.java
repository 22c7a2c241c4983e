/*
 * Thin wrapper over android.util.Log that prefixes each message with its tag and a colon, and logs
 * only when enabled is true.
 */
package com.bratevel.common.log;

import android.util.Log;

public final class Logger {

	/**
	 * Starts false, so every method returns without logging until it changes.
	 */
	private static boolean enabled = false;

	public static void info(String tag, String msg) {
		
		if (enabled)
			Log.i(tag, tag+":   "+msg);
	}

	public static void error(String tag, String msg, Error e) {
		
		if (enabled)
			Log.e(tag, tag+":   "+msg, e);
	}

	public static void error(String tag, String msg, Exception e) {
		if (enabled)
			Log.e(tag, tag+":   "+msg, e);
	}

	public static void warn(String tag, String msg) {
		if (enabled)
			Log.w(tag, tag+":   "+msg);
	}

	public static void error(String tag, String msg) {
		if (enabled)
			Log.e(tag, tag+":   "+msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled)
			Log.d(tag, tag+":   "+msg);
	}

}
