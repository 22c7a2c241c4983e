/*
 * Static holder that passes the pending MediaItem list between screens.
 */
package com.bratevel.media.util;

import java.util.List;

/**
 * 在界面间传递的媒体数据
 */

public final class SharedData {
    public static List pendingItems = null;
}
