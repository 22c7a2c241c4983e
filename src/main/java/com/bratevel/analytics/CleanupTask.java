/*
 * Sends a group of cached event files in the background and deletes them only when the server
 * reply has status 1; any other outcome leaves them for a later uploadCachedFiles call. When it
 * finishes, it releases the manager's cleanup slot.
 */
package com.bratevel.analytics;

import android.os.AsyncTask;

import com.bratevel.analytics.model.AnalyticsResponse;

import java.io.File;

final class CleanupTask extends AsyncTask {
    private final File[] files;
    final AnalyticsManager manager;

    CleanupTask(AnalyticsManager manager, File[] files) {
        this.manager = manager;
        this.files = files;
    }

    @Override
    protected final Object doInBackground(Object[] paramsArgs) {
        // 将缓存的日志文件上传至服务端，成功后删除。
        String uploadResponse = manager.client.uploadFiles(files);
        AnalyticsResponse parsed = AnalyticsClient.parseResponse(uploadResponse);
        boolean deleted = false;
        // An empty or unparsable reply makes parsed null, so the files are kept.
        if (parsed != null && parsed.getStatus() == 1) {
            deleted = true;
        }
        if (deleted) {
            for (File toDelete : files) {
                // 逐个删除已上传的缓存文件
                toDelete.delete();
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object unused) {
        super.onPostExecute((Void) unused);
        manager.cancelCleanup();
    }

}
