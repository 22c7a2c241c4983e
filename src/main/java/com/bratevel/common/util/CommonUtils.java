/*
 * Static helpers shared across the app. They cover path builders rooted at an app folder on
 * external storage and an MD5 hex digest that turns URLs, ids and titles into file names. They
 * also cover relative-time text for timestamps, theme and drawable lookups, network and package
 * checks, toasts through NewDataToast, and bitmap saving or Base64 encoding. The path methods only
 * compose strings on top of getAppDirPath and getCacheDirPath. Among the file helpers, only
 * saveDefaultIcon and ensureParentDirExists touch the file system.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.bratevel.common.toast.NewDataToast;
import com.bratevel.mobileforyouyue.reader.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CommonUtils
 */
public final class CommonUtils {

    /**
     * Folder name under the external storage root from which every path built here hangs, through
     * getAppDirPath.
     */
    private static String appDirName = "bratevel_uyuedu";
    private static String magCategoryFile = "mag_category.list";
    private static String bookCategoryFile = "book_category.list";
    private static String recommendCategoryFile = "recommend_category.list";
    private static String favInfoCategoryFile = "fav_info_category.list";
    private static String favMagCategoryFile = "fav_mag_category.list";

    private static String magListFile = "mag.list";
    private static String bookListFile = "book.list";
    private static String imageDirName = "image";


//文档缓存路径
    public static String getArticleFilePath(String unique_id) {
        // Cached article file at cache/artical/<md5 of id>, separate from the article/<id> tree
        // used by getArticlePath and the unarticle paths.
        return getCacheDirPath() + File.separator + articleDirName + File.separator + md5(unique_id);
    }

//压缩文档包
    public static String getArticlePath(String e) {
        // The id is used unhashed as a folder name; for example, id 42 gives <app
        // dir>/article/42/article.pep2.
        return getAppDirPath() + File.separator + "article" + File.separator + e + "/article.pep2";
    }

//解压路径
    public static String getUnarticleDirPath(String unique_id) {
        return getAppDirPath() + File.separator + "article" + File.separator + unique_id + "/unarticle";
    }

//解压后文件的路径
    public static String getArticleJsonPath(String unique_id, String l) {
        // JSON file named by l plus .json inside the unarticle folder of the given id.
        return getUnarticleDirPath(unique_id) + File.separator + l + ".json";
    }


    public static String getImageCachePath(String url) {
        // Image cache file at cache/image/<md5 of url>, the same path getImageFilePath returns for
        // that URL.
        return CommonUtils.getImageDirPath() + File.separator + md5(url);
    }



    private static String cacheDirName = "cache";
    private static String articleDirName = "artical";
    private static String templateDirName = "template";
    private static String magWebDirName = "mag_web";
    private static String bookWebDirName = "book_web";
    private static String adListFile = "_ad.list";
    private static String favListFile = "fav.list";
    private static String followListFile = "follow.list";
    private static String orderListFile = "order.list";
    private static String purchaseListFile = "purchase.list";
    private static String articleDetailDirName = "article_detail";
    private static String magOnlineDirName = "mag_online";
    private static String magOnlineListFile = "mag_online.list";
    private static String magDesDirName = "mag_des";
    private static String magDesDirAlias = "mag_des";
    private static String overdueListFile = "overdue.list";
    private static String desListFile = "des.list";
    private static String desListFileAlt = "des.list";
    private static String shareImageDirName = "share_img";


    /**
     * 文章解压目录下的资源文件路径
     */
    public static String getArticleResourcePath(String articleId, String src){
        // Gives <app dir>/article/<id>/unarticle/resource/<src>, with src used as given.
        StringBuilder Builder=new StringBuilder();
        Builder.append(getUnarticleDirPath(articleId));
        Builder.append("/resource");
        Builder.append(File.separator);
        Builder.append(src);
        return Builder.toString();
    }

    public static String getFileUrl(String articleId, String src){
        StringBuilder Builder=new StringBuilder();
        Builder.append("file://");
        Builder.append(getArticleResourcePath(articleId, md5(src)));
        return Builder.toString();
    }

    /**
     * md5 编码, 小写,用于文件名
     */
    public static String md5(String message) {
        String result = "";
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");

            // Each char is narrowed to its low 8 bits before hashing, so the digest covers one
            // byte per character rather than an encoded form of the string.
            char[] charArray = message.toCharArray();
            byte[] byteArray = new byte[charArray.length];

            for (int i=0; i<charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }

            byte[] md5Bytes = instance.digest(byteArray);

            StringBuffer hexValue = new StringBuffer();

            // Each digest byte is masked to 0..255 and written as two lowercase hex digits, with
            // values below 16 padded by a zero (byte 0x0a becomes "0a"). The 16-byte digest
            // therefore gives 32 characters.
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }

            result = hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    public static String getFavInfoFilePath() {
        // Category list file inside the collectpath folder, next to the per-title files of
        // getCollectFilePath.
        return getCollectDirPath() + File.separator + favInfoCategoryFile;
    }

    public static String getCollectFilePath(String title) {
        // Named by the MD5 of the title, so any title maps to a fixed 32-character file name.
        return getCollectDirPath() + File.separator + md5(title);
    }

    public static String getEventLogPath() {
        return getCollectDirPath() + File.separator + "event_log";
    }

    public static String getCollectDirPath() {
        return getAppDirPath() +  File.separator + "collectpath";
    }

    public static String getApkDirPath() {
        // Ends with a slash, as do the video, temp_video, video_image and take_image helpers, so
        // callers append a bare file name.
        return getAppDirPath() +"/apk/";
    }
    public static String getCacheDirPath() {
        return getAppDirPath() + File.separator + cacheDirName;
    }

    public static String getCacheFilePath(String url) {
        // Same folder as getCacheDirPath, with the MD5 of the URL as the file name.
        return getAppDirPath() +  File.separator + cacheDirName + File.separator + md5(url);
    }

//图片缓存目录
    public static String getImageDirPath() {
        return getCacheDirPath() + File.separator + imageDirName;
    }

//图片缓存路径
    public static String getImageFilePath(String url) {
        return getCacheDirPath() + File.separator + imageDirName + File.separator + md5(url);
    }

    public static String getVideoDirPath() {
        return getCacheDirPath() + File.separator + "video" + File.separator;
    }

    public static String getTempVideoDirPath() {
        return getCacheDirPath() + File.separator + "temp_video" + File.separator;
    }

    public static String getVideoImageDirPath() {
        return getCacheDirPath() + File.separator + "video_image" + File.separator;
    }

//取影像路径，文件名
    public static String getRawImagePath(String book_id) {
        // Same image folder as getImageFilePath, but book_id is used unhashed as the file name.
        return getCacheDirPath() + File.separator + imageDirName + File.separator + book_id;
    }

    public static String getTakeImageDirPath() {
        return getCacheDirPath() + File.separator + "take_image" + File.separator;
    }

    /**
     * 返回将当前应用默认图片保存到本地后的图片地址
     */
    public static String saveDefaultIcon(Context context) {
        // 应用默认图片
        Bitmap defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // 图片本地地址
        String iconPath = getCacheDirPath() + "/2130837753.png";
        // Writes the app icon as a PNG at quality 100 to a fixed name in the cache folder and
        // returns that path. It returns null if opening, writing or closing the stream throws. The
        // cache folder is not created here, so a missing folder makes the open throw.
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(iconPath);
            defaultIcon.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            iconPath = null;
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    iconPath = null;
                    e.printStackTrace();
                }
            }
        }

        return iconPath;
    }

//从url中取出不带扩展名的文件名
    public static String getFileNameFromUrl(String url) {
        String fileName = null;
        try {
            int lastPathIndex = url.lastIndexOf("/");
            int lastDotIndex = url.lastIndexOf(".");
            // A last dot before the last slash belongs to the host or a folder, so the whole last
            // segment is kept: ".../a.com/b/c" and ".../b/c.png" both give "c". With neither a
            // slash nor a dot, both indices are -1 and substring(0, -1) throws, so null is
            // returned, as it is for a null url.
            if (lastDotIndex < lastPathIndex) {
                fileName = url.substring(lastPathIndex + 1);
            } else {
                fileName = url.substring(lastPathIndex + 1, lastDotIndex);
            }
        } catch (Exception e) {
            fileName = null;
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 获取应用在sdcard的目录
     */
    public static String getAppDirPath() {
        // Root of the app's storage: the external storage directory followed by appDirName.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + appDirName;
    }

    /**
     * 获取杂志压缩文件存放的路径
     */
    public static String getMagazinePath(String magId) {
        // Like getArticlePath but under mag, with magId used unhashed as a folder name.
        return getAppDirPath() + File.separator + "mag" + File.separator + magId + "/magazine.pep2";
    }


    public static String getFavMagFilePath() {
        return getCollectDirPath() + File.separator + favMagCategoryFile;
    }

    /**
     * 保证保存指定文件的目录存在，若不存在则创建
     */
    public static void ensureParentDirExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File e = new File(filePath);
            if (!e.exists()) {
                // Creates the parent folder only when the file itself is absent. The path must
                // contain "/", because otherwise lastIndexOf returns -1 and substring throws.
                String parentPath = filePath.substring(0, filePath.lastIndexOf("/"));
                e = new File(parentPath);
                e.mkdirs();
            }
        }
    }

    /**
     * 无数据时的提示图片，isNightMode 为真时使用黑色版本
     */
    public static Drawable getEmptyDrawable(Context context) {
        Drawable drawable;
        // When AppPrefs.isReadModel is true, the black no-data image is returned; otherwise the
        // normal one is.
        if (AppPrefs.isReadModel(context)) {
            context.getResources().getDrawable(R.drawable.ic_shelf_empty_black);
            drawable = context.getResources().getDrawable(R.drawable.ic_nodata_black);
        } else {
            context.getResources().getDrawable(R.drawable.ic_shelf_empty);
            drawable = context.getResources().getDrawable(R.drawable.ic_nodata);
        }
        // Bounds are set to the drawable's own minimum size, which callers drawing it outside a
        // layout need.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public static int getThemeColor(Context context) {
        int themeColor;

        // Without a company id the default red is used. With one, the stored company color is
        // parsed, and a null value or one Color.parseColor rejects also falls back to red.
        if (AppPrefs.getCompanyId(context) == null) {
            themeColor = context.getResources().getColor(R.color.common_red_color);
        } else {
            String colorStr = AppPrefs.getCompanyColor(context);
            if (colorStr != null) {
                try {
                    themeColor = Color.parseColor(colorStr);
                } catch (Exception e) {
                    themeColor = context.getResources().getColor(R.color.common_red_color);
                }
            } else {
                themeColor = context.getResources().getColor(R.color.common_red_color);
            }
        }

        return themeColor;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5, giving 5 px, and 10 dp is 15.5, truncated to 15.
        return floatToInt(dp * density + 0.5f);
    }

    public static int floatToInt(float f) {
        // The cast truncates toward zero, so 2.9 becomes 2 and -1.7 becomes -1.
        return (int) f;
    }

    public static String formatElapsedTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = str;
        long days = 0;	//天数
        long hours = 0; //小时数
        long minutes = 0; //分钟数

        try {
            Date d1 = new Date(System.currentTimeMillis());
            // str must match yyyy-MM-dd HH:mm:ss in the default time zone; otherwise parse throws
            // and str is returned unchanged.
            Date d2 = simpleDateFormat.parse(str);
            long diff = d1.getTime() - d2.getTime();//毫秒差值

            // The difference splits into whole days, remaining hours and remaining minutes. For
            // example, 25 h 30 min gives days 1, hours 1, minutes 30.
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (1000 * 60 * 60)) - (days * 24);
            minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);

            StringBuffer strBuffer = new StringBuffer();
            // Only the largest non-zero unit is shown: 25 h gives "1天前" and 2 h 30 min gives
            // "2小时前". Under a minute, or any time in the future, gives "刚刚" because every part
            // truncates to zero or below.
            if (days > 0) {
                strBuffer.append(days + "天前");
            } else if (days <= 0 && hours > 0) {
                strBuffer.append(hours + "小时前");
            } else if (hours <= 0 && minutes > 0) {
                strBuffer.append(minutes + "分钟前");
            } else if (minutes <= 0) {
                strBuffer.append("刚刚");
            }

            result = strBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static String formatPublishTimeSimple(String str){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = str;
        long days = 0;	//天数
        long hours = 0; //小时数
        long minutes = 0; //分钟数

        try {
            Date d1 = new Date(System.currentTimeMillis());
            Date d2 = simpleDateFormat.parse(str);
            long diff = d1.getTime() - d2.getTime();//毫秒差值

            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (1000 * 60 * 60)) - (days * 24);
            minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);

            StringBuffer strBuffer = new StringBuffer();
            // Beyond three full days the parsed date is shown as MM/dd yyyy; shorter spans follow
            // the same rules as formatElapsedTime.
            if (days > 3) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd yyyy");
                strBuffer.append(dateFormat.format(d2));
                result = strBuffer.toString();
                return result;
            } else if (days > 0) {
                strBuffer.append(days + "天前");
            } else if (days <= 0 && hours > 0) {
                strBuffer.append(hours + "小时前");
            } else if (hours <= 0 && minutes > 0) {
                strBuffer.append(minutes + "分钟前");
            } else if (minutes <= 0) {
                strBuffer.append("刚刚");
            }

            result = strBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatPublishTime(String str, boolean showSplitFlag) {
        // This pattern needs a zone offset after the time, such as +0800, so strings the other two
        // formatters accept fail here and come back unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ");
        String result = str;
        long days = 0;	//天数
        long hours = 0; //小时数
        long minutes = 0; //分钟数

        try {
            Date d1 = new Date(System.currentTimeMillis());
            Date d2 = simpleDateFormat.parse(str);
            long diff = d1.getTime() - d2.getTime();//毫秒差值

            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff / (1000 * 60 * 60)) - (days * 24);
            minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);

            StringBuffer strBuffer = new StringBuffer();
            // The separator is added before the branch, so it precedes the date form as well as
            // the relative forms. After a parse failure the input returns without it.
            if (showSplitFlag) {
                strBuffer.append(" • ");
            }
            if (days > 3) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd yyyy");
                strBuffer.append(dateFormat.format(d2));
                result = strBuffer.toString();
                return result;
            } else if (days > 0) {
                strBuffer.append(days + "天前");
            } else if (days <= 0 && hours > 0) {
                strBuffer.append(hours + "小时前");
            } else if (hours <= 0 && minutes > 0) {
                strBuffer.append(minutes + "分钟前");
            } else if (minutes <= 0) {
                strBuffer.append("刚刚");
            }

            result = strBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @Description    WiFi是否已连接
     * @param context
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Checks only the Wi-Fi network's state, so a connected mobile network still gives false.
        return wifiInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * @Description    弹出Toast,输入字符串形式
     * @param context
     * @param message
     */
    public static void showToastMessage(Context context, String message) {
        showToast(message, context);
    }

    /**
     * @Description    弹出Toast,输入资源id形式
     * @param context
     * @param textId
     */
    public static void showToastResource(Context context, int textId) {
        // getString throws Resources.NotFoundException for an unknown id before showToast is
        // reached.
        showToast(context.getResources().getString(textId), context);
    }

    /**
     * @Description    弹出Toast
     * @param message
     * @param context
     */
    public static void showToast(String message, Context context) {
        // 确保提示消息不为空
        if (!TextUtils.isEmpty(message)) {
            NewDataToast.showNewDataToast(message, context);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Returns true only when an active network exists and is connected; with no active network
        // the lookup gives null and the result is false.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static int isPackageInstalled(Context context, String packageName) {
        // Returns 1 or 0 rather than a boolean, and a null or empty name gives 0 without a lookup.
        if (packageName == null || "".equals(packageName)) {
            return 0;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds apps removed with their data kept.
            // NameNotFoundException or any other exception yields 0.
            context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] bitmapBytes = baos.toByteArray();
            // Null input gives null; otherwise the PNG bytes are encoded with Base64.DEFAULT,
            // which inserts line breaks into long output.
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        }
        return result;
    }
}
