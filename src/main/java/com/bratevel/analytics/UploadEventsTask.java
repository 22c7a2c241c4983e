/*
 * Sends one batch of events in the background. If the server does not answer with status 1, it
 * appends the batch to the current session's cache file so CleanupTask can send it later. The
 * task's result is 1 on success and -1 otherwise, and onPostExecute frees the manager's upload
 * slot.
 */
package com.bratevel.analytics;

import android.os.AsyncTask;

import com.bratevel.analytics.model.AnalyticsResponse;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

final class UploadEventsTask extends AsyncTask {
    private final List events;
    final AnalyticsManager manager;

    UploadEventsTask(AnalyticsManager manager, List events) {
        this.manager = manager;
        this.events = events;
    }

    private Integer doUpload() {
        // 解析上传响应，判断是否需要持久化到文件
        String response = manager.client.sendEvents(events, manager.commonParams);
        AnalyticsResponse parsed = AnalyticsClient.parseResponse(response);
        int status = -1;
        if (parsed != null && parsed.getStatus() == 1) {
            status = 1;
        } else {
            // 上传失败时写入本地文件 当前session key对应同一个时段的数据，缓存文件存在检查
            String cachePath = manager.cacheDir + "/" + manager.sessionKey;
            File cacheFile = new File(cachePath);
            // 只有在文件不存在或为空时才写入头部，
            // 后续追加只写事件部分，避免产生无效的中间闭合括号。
            boolean needHeader = !(cacheFile.exists() && cacheFile.length() > 1);
            if (needHeader) {
                // 序列化公共参数为 JSON 字符串
                String paramsJson = AnalyticsClient.serializeParams(manager.commonParams);
                // 序列化批次事件为 JSON 片段
                String eventJson = AnalyticsClient.serializeEvents(events);
                // 以逗号拼接公共参数与事件片段
                String fullJson = paramsJson + "," + eventJson;
                manager.fileStore.write(cachePath, fullJson);
            } else {
                // 已有参数头部,只追加事件数据（不插入括号闭合符）
                String eventJson = AnalyticsClient.serializeEvents(events);
                FileWriter writer = null;
                try {
                    writer = new FileWriter(cachePath, true);
                    // 直接追加事件
                    writer.write("," + eventJson);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return status;
    }

    @Override
    protected final Object doInBackground(Object[] paramsArgs) {
        return doUpload();
    }

    @Override
    protected final void onPostExecute(Object resultObj) {
        super.onPostExecute((Integer) resultObj);
        manager.cancelUpload();
    }

}
