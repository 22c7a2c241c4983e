package com.umeng.socialize.utils;

/**
 * Stand-in for the umeng social SDK's logger (not served by any registry): writes to logcat.
 */
public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
