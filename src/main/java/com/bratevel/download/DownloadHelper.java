/*
 * Downloads a file through the system DownloadManager and hands the result to the package
 * installer. startDownload enqueues the request and stores its ID and URL. While
 * registerCompleteReceiver is in effect, DownloadCompleteReceiver matches the completion broadcast
 * against that ID and calls installApk. downloadId is -1 when no download is tracked, and
 * installApk puts it back to -1 once the installer intent is sent.
 */
package com.bratevel.download;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 使用系统 DownloadManager 的下载助手。
 * 管理下载生命周期、请求配置及完成回调。
 */
@SuppressLint("NewApi")
public final class DownloadHelper {

    /**
     * Set from enqueue and reset by installApk; isDownloading and the receiver both compare
     * against it.
     */
    long downloadId = -1;
    String downloadUrl = null;
    DownloadManager downloadManager;

    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);

    public DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    void installApk(Context context, Uri uri) {
        Intent installIntent = new Intent();
        // The new-task flag lets startActivity work from a context that is not an Activity, such
        // as the one a broadcast receiver gets.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);
        installIntent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        context.startActivity(installIntent);
        downloadId = -1;
    }

    public final void registerCompleteReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Completion callbacks arrive only between this call and unregisterCompleteReceiver, which
        // removes the same receiver instance.
        context.registerReceiver(downloadReceiver, filter);
    }

    public final void unregisterCompleteReceiver(Context context) {
        context.unregisterReceiver(downloadReceiver);
    }

    public final void startDownload(String url, String title, String subPath,
            String fileName) {
        this.downloadUrl = url;
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Either Wi-Fi or mobile data may be used, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's file extension, for example apk; an unknown
        // extension yields null.
        request.setMimeType(mime.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(url)));
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // subPath is the app's own apk directory, not one of the public directory types
        request.setDestinationUri(Uri.fromFile(new File(subPath, fileName)));
        request.setTitle(title);
        downloadId = downloadManager.enqueue(request);
        Log.e("msg", "mDownloadId..." + downloadId);
    }

    public final boolean isDownloading() {
        return downloadId != -1;
    }

    /**
     * The int ID is widened to long for the lookup. The method returns false when the manager has
     * no file for that ID or the file no longer exists, and true once the installer has been
     * launched; installApk then resets the downloadId field, not this parameter.
     */
    public final boolean openDownloadedFile(Context context, int downloadId) {
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        Log.e("msg", "uri:" + uri);
        if (uri == null) {
            return false;
        }
        File file = new File(uri.getPath());
        if (!file.exists()) {
            return false;
        }
        installApk(context, uri);
        return true;
    }
}
