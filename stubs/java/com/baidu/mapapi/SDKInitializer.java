package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (not served by any registry): there is no map
 * engine here, so there is nothing to start.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
