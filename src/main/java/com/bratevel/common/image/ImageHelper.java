/*
 * Acts as a static front for image loading: it forwards nearly every call to ImageLoaderCore and
 * holds one shared flag, imageLoadEnabled. refreshLoadPolicy sets the flag from the wifi-only
 * download preference and the current connection. getImageUrl and the display methods that take
 * the flag read it, and it keeps its last value until refreshLoadPolicy runs again.
 */
package com.bratevel.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.image.loader.core.ImageLoaderCore;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 图片加载工具。
 */
public final class ImageHelper {

    /**
     * Starts true, so images load until refreshLoadPolicy first finds wifi-only mode without a
     * wifi connection.
     */
    public static boolean imageLoadEnabled = true;

    public static Bitmap combineBitmaps(Bitmap first, Bitmap second) {
        return ImageLoaderCore.combineBitmaps(first, second);
    }

    public static PauseOnScrollListener buildDisplayOptions(View target) {
        return ImageLoaderCore.buildDisplayOptions(target);
    }

    public static String getLocalPath(Context context, String url) {
        return ImageLoaderCore.getLocalPath(context, url);
    }

    public static String hashKey(String str) {
        return CommonUtils.getImageCachePath(str);
    }

    public static String getImageUrl(String filePath, String prefix) {
        // Returns null while loading is disabled, without asking the core for a URL.
        return imageLoadEnabled ? ImageLoaderCore.getImageUrl(filePath, prefix) : null;
    }

    public static synchronized void clearCache() {
        ImageLoaderCore.clearCache();
    }

    public static void refreshLoadPolicy(Context context) {
        imageLoadEnabled = true;
        // Only the wifi-only preference combined with no wifi connection disables loading; for
        // example, the preference on while on mobile data gives false, and the preference off
        // gives true on any network.
        if (AppPrefs.isWifiDownload(context)
                && !CommonUtils.isWifiConnected(context)) {
            imageLoadEnabled = false;
        }
    }

    // ==================== 图片展示 ====================

    public static void displayView(View target, String url) {
        ImageLoaderCore.displayView(target, url);
    }

    public static void displayImage(ImageView iv, String url) {
        ImageLoaderCore.displayImage(iv, url);
    }

    public static void displayImageWithPlaceholder(ImageView iv, String url, int placeholderResId) {
        // The core receives the inverse of the flag, so that argument is true exactly when loading
        // is disabled.
        ImageLoaderCore.displayImageWithPlaceholder(iv, url, placeholderResId, !imageLoadEnabled);
    }

    public static Bitmap loadBitmap(Context context, String url) {
        return ImageLoaderCore.loadBitmap(context, url);
    }

    public static Bitmap decodeBitmap(String filePath) {
        return ImageLoaderCore.decodeBitmap(filePath);
    }

    public static void displayImageLazy(ImageView iv, String url) {
        ImageLoaderCore.displayImageLazy(iv, url, !imageLoadEnabled);
    }

    public static boolean isImageLoadAllowed(Context context) {
        // Applies the same rule as refreshLoadPolicy, evaluated afresh without touching the stored
        // flag.
        return !AppPrefs.isWifiDownload(context)
                || CommonUtils.isWifiConnected(context);
    }

    public static void displayImageDirect(ImageView iv, String url) {
        ImageLoaderCore.displayImageDirect(iv, url, !imageLoadEnabled);
    }
}
