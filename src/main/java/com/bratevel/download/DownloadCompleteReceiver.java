/*
 * Reacts to the system's download-complete broadcast for the one download its DownloadHelper is
 * tracking. It records that download's URL and ID in the "down_info" preferences and then opens
 * the downloaded file for installation.
 */
package com.bratevel.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadHelper helper;

    DownloadCompleteReceiver(DownloadHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE
                .equals(intent.getAction())) {
            return;
        }
        // A missing ID extra reads as 0, and broadcasts for any other download are ignored.
        if (helper.downloadId != downloadId) {
            return;
        }
        String urlValue = helper.downloadUrl;
        String idValue = String.valueOf(downloadId);
        // commit writes synchronously, so the values are stored before the installer is started.
        context.getSharedPreferences("down_info", Context.MODE_PRIVATE).edit()
                .putString("down_info_url_value", urlValue)
                .putString("down_info_id_value", idValue).commit();
        Uri uri = helper.downloadManager.getUriForDownloadedFile(helper.downloadId);
        helper.installApk(context, uri);
    }
}
