package com.bratevel.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.image.loader.core.BaseFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 图片加载工具。
 */
public final class ImageHelper {

    public static boolean imageLoadEnabled = true;

    public static Bitmap combineBitmaps(Bitmap first, Bitmap second) {
        return BaseFragment.combineBitmaps(first, second);
    }

    public static PauseOnScrollListener buildDisplayOptions(View target) {
        return BaseFragment.buildDisplayOptions(target);
    }

    public static String getLocalPath(Context context, String url) {
        return BaseFragment.getLocalPath(context, url);
    }

    public static String hashKey(String str) {
        return CommonUtils.getImageCachePath(str);
    }

    public static String getImageUrl(String filePath, String prefix) {
        return imageLoadEnabled ? BaseFragment.getImageUrl(filePath, prefix) : null;
    }

    public static synchronized void clearCache() {
        BaseFragment.clearCache();
    }

    public static void refreshLoadPolicy(Context context) {
        imageLoadEnabled = true;
        if (AppPrefs.isWifiDownload(context)
                && !CommonUtils.isWifiConnected(context)) {
            imageLoadEnabled = false;
        }
    }

    // ==================== 图片展示 ====================

    public static void displayView(View target, String url) {
        BaseFragment.displayView(target, url);
    }

    public static void displayImage(ImageView iv, String url) {
        BaseFragment.displayImage(iv, url);
    }

    public static void displayImageWithPlaceholder(ImageView iv, String url, int placeholderResId) {
        BaseFragment.displayImageWithPlaceholder(iv, url, placeholderResId, !imageLoadEnabled);
    }

    public static Bitmap loadBitmap(Context context, String url) {
        return BaseFragment.loadBitmap(context, url);
    }

    public static Bitmap decodeBitmap(String filePath) {
        return BaseFragment.decodeBitmap(filePath);
    }

    public static void displayImageLazy(ImageView iv, String url) {
        BaseFragment.displayImageLazy(iv, url, !imageLoadEnabled);
    }

    public static boolean isImageLoadAllowed(Context context) {
        return !AppPrefs.isWifiDownload(context)
                || CommonUtils.isWifiConnected(context);
    }

    public static void displayImageDirect(ImageView iv, String url) {
        BaseFragment.displayImageDirect(iv, url, !imageLoadEnabled);
    }
}
