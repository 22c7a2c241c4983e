/*
 * Wraps the universal-image-loader singleton. init builds a configuration with an unlimited disk
 * cache whose files are named by hash, plus a custom downloader. The display methods pass each URL
 * through uri() and hand it to ImageLoader with option sets built by options(). For offline-only
 * requests the options carry the OFFLINE object, which the downloader checks by identity to refuse
 * network fetches. getImageUrl, loadBitmap and getLocalPath reach the downloader and the caches
 * directly, so init must have run before any of them.
 */
package com.bratevel.image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.common.util.CommonUtils;
import com.bratevel.net.http.HttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 图片加载核心（universal-image-loader）。磁盘缓存文件名为 CommonUtils.md5(url)，与
 * CommonUtils.getImageFilePath 一致；offlineOnly 时只取缓存，不联网。
 */
public final class ImageLoaderCore {

    /** 只取缓存的标记，经 DisplayImageOptions 交给下载器 */
    private static final Object OFFLINE = new Object();

    /**
     * Set only by init; getImageUrl calls it directly, so calling getImageUrl before init throws.
     */
    private static Downloader downloader;

    /** 网络图片经 HttpClient.route 取；标记为只取缓存时不联网 */
    private static final class Downloader extends BaseImageDownloader {
        Downloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            // Only the network branch is guarded. universal-image-loader checks the memory and
            // disk caches before asking the downloader, and local schemes never reach this method,
            // so an offline miss ends as a load failure.
            if (extra == OFFLINE) {
                throw new IOException("offline only: " + imageUri);
            }
            // route swaps the configured server base in just before connecting, and the extra is
            // passed on unchanged.
            return super.getStreamFromNetwork(HttpClient.route(imageUri), extra);
        }
    }

    public static void init(Context context, String dir) {
        downloader = new Downloader(context);
        // Requests made without explicit options, as in displayImage and displayView, get
        // options(false): memory and disk caching, with the network allowed.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(dir), null, new FileNameGenerator() {
                    @Override
                    public String generate(String imageUri) {
                        // The generator gets the display URI from before route rewriting, so
                        // cached files are still found after the server base changes.
                        return CommonUtils.md5(imageUri);
                    }
                }))
                .imageDownloader(downloader)
                .defaultDisplayImageOptions(options(false).build())
                .build();
        ImageLoader loader = ImageLoader.getInstance();
        // 重新初始化时换用新的配置
        if (loader.isInited()) {
            loader.destroy();
        }
        // ImageLoader.init only warns and keeps the old configuration when it is already
        // initialized, which is why destroy runs first on a repeat call.
        loader.init(config);
    }

    private static DisplayImageOptions.Builder options(boolean offlineOnly) {
        // Returns a fresh builder on each call, so callers can chain more settings; the extra is
        // OFFLINE only when offlineOnly is true, otherwise null.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .extraForDownloader(offlineOnly ? OFFLINE : null);
    }

    /** 本地文件路径转为 file:// 地址 */
    private static String uri(String url) {
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }

    public static void displayImage(ImageView iv, String url) {
        ImageLoader.getInstance().displayImage(uri(url), iv);
    }

    /** 载入期间保留原图 */
    public static void displayImageDirect(ImageView iv, String url, boolean offlineOnly) {
        ImageLoader.getInstance().displayImage(uri(url), iv, options(offlineOnly).build());
    }

    /** 载入前先清空，列表复用时不显示旧图 */
    public static void displayImageLazy(ImageView iv, String url, boolean offlineOnly) {
        ImageLoader.getInstance().displayImage(uri(url), iv,
                options(offlineOnly).resetViewBeforeLoading(true).build());
    }

    public static void displayImageWithPlaceholder(ImageView iv, String url, int resId, boolean offlineOnly) {
        // One resource serves as the loading, empty-URI and failure image, so an offline-only
        // cache miss leaves the placeholder showing.
        ImageLoader.getInstance().displayImage(uri(url), iv, options(offlineOnly)
                .showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).build());
    }

    /** 图片作为视图背景 */
    public static void displayView(final View target, String url) {
        ImageLoader.getInstance().loadImage(uri(url), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // Runs only on success; a failed or cancelled load leaves the view's existing
                // background.
                target.setBackgroundDrawable(new BitmapDrawable(target.getResources(), bitmap));
            }
        });
    }

    /** 立即下载到 destPath，成功返回该路径，失败返回null */
    public static String getImageUrl(String url, String destPath) {
        File file = new File(destPath);
        file.getParentFile().mkdirs();
        try {
            // Passes a null extra, so the network is always allowed here and the host is still
            // rewritten by route.
            InputStream in = downloader.getStream(url, null);
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                IoUtils.copyStream(in, out, null);
            } finally {
                IoUtils.closeSilently(in);
                if (out != null) {
                    out.close();
                }
            }
            return destPath;
        } catch (IOException e) {
            // An IOException while copying or closing removes the partly written file, so no
            // truncated copy is left at destPath.
            file.delete();
            return null;
        }
    }

    /** 只从缓存（内存、磁盘）取图，没有时返回null */
    public static Bitmap loadBitmap(Context context, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        // Memory-cache keys combine the URI with a target size, so this collects every cached size
        // for the URI and takes the first.
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, loader.getMemoryCache());
        if (!cached.isEmpty()) {
            return cached.get(0);
        }
        // Falls back to decoding the disk-cached file at full size; the result is null when the
        // URI is in neither cache.
        return decodeBitmap(getLocalPath(context, url));
    }

    public static Bitmap decodeBitmap(String filePath) {
        return filePath == null ? null : BitmapFactory.decodeFile(filePath);
    }

    /** 磁盘缓存中的文件路径，未缓存时返回null */
    public static String getLocalPath(Context context, String url) {
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return file == null ? null : file.getAbsolutePath();
    }

    /** 两图左右拼接 */
    public static Bitmap combineBitmaps(Bitmap first, Bitmap second) {
        // Width is the sum and height the taller of the two. 100x50 beside 80x70 gives 180x70,
        // with the second image drawn from x=100 and the area below the shorter image left
        // transparent.
        Bitmap result = Bitmap.createBitmap(first.getWidth() + second.getWidth(),
                Math.max(first.getHeight(), second.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        return result;
    }

    /** 清空内存缓存 */
    public static void clearCache() {
        // Disk files stay, so getLocalPath and loadBitmap still find images afterwards.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** 滑动（fling）时暂停加载 */
    public static PauseOnScrollListener buildDisplayOptions(View target) {
        // The false keeps loading during ordinary scrolling; only a fling pauses it.
        return new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    }
}
