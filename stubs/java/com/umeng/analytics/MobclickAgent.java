package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK (not served by any registry): page sessions are not
 * recorded or sent anywhere.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
