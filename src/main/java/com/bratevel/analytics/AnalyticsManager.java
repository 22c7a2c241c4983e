/*
 * Collects analytics events in memory and ships them in fixed-size batches through one lazily
 * created shared instance. trackEvent buffers each event and, once ten are waiting, hands them to
 * an UploadEventsTask; batches that fail to send are written to a file under cacheDir named by
 * sessionKey. uploadCachedFiles later sends those files with a CleanupTask and starts a new
 * sessionKey. Only one task of each kind is held, and starting one cancels the one it replaces.
 */
package com.bratevel.analytics;

import android.os.AsyncTask;

import com.bratevel.common.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 埋点分析管理器，负责事件采集、文件缓存和上传调度。 */
public final class AnalyticsManager {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AnalyticsManager instance = null;

    /** 上传所用的客户端 */
    AnalyticsClient client;

    /** 文件持久化存储 */
    EventFileStore fileStore = null;

    /** 缓存日志文件的根目录 */
    String cacheDir = null;

    /** 每批上报事件上限 */
    private int batchSize;

    /** 当前活跃事件缓冲区 */
    private List pendingEvents;

    /** 会话唯一标识 */
    String sessionKey = null;

    /** 附加在每次请求上的公共参数 */
    Map commonParams;

    /** 事件上传任务 */
    private AsyncTask uploadTask;

    /** 文件清理任务 */
    private AsyncTask cleanupTask;

    private AnalyticsManager() {
        this.pendingEvents = new ArrayList();
        this.commonParams = new HashMap();
        this.batchSize = 10;
        // 在 uploadCachedFiles 之前上传失败的事件也要写入缓存文件
        this.cacheDir = CommonUtils.getEventLogPath();
        // The time in milliseconds gives each session its own cache file name.
        this.sessionKey = "key_" + System.currentTimeMillis();
        this.fileStore = null;
        this.client = new AnalyticsClient();
        this.fileStore = new EventFileStore();
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    // ---------- 上传任务管理 ----------

    final void cancelUpload() {
        // cancel(true) also interrupts the task's thread if it is running; the field is cleared
        // either way, which is how a finished task releases its slot.
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        uploadTask = null;
    }

    final void cancelCleanup() {
        if (cleanupTask != null) {
            cleanupTask.cancel(true);
        }
        cleanupTask = null;
    }

    // ---------- 旧文件处理 ----------

    public final void uploadCachedFiles(String path, Map params) {
        this.cacheDir = path;
        this.commonParams = params;
        int i;
        try {
            File rootDir = new File(cacheDir);
            File[] candidates = rootDir.listFiles();
            if (candidates != null && candidates.length > 0) {
                File[] toUpload = candidates;
                int candidateCount = candidates.length;
                // With 14 cached files, only the first 10 returned by listFiles are sent now; the
                // other 4 stay for a later call.
                if (candidateCount > 10) {
                    // 最多处理 10 个文件
                    toUpload = new File[10];
                    for (i = 0; i < toUpload.length; i++) {
                        toUpload[i] = candidates[i];
                    }
                }
                cancelCleanup();
                cleanupTask = new CleanupTask(this, toUpload);
                cleanupTask.execute(new Void[0]);
            }
        } catch (Exception ioErr) {
            ioErr.printStackTrace();
        }
        // A fresh key is made even when nothing was found or listing failed, so later failed
        // batches go to a new file rather than to one being uploaded.
        this.sessionKey = "key_" + System.currentTimeMillis();
    }

    // ---------- 事件追踪 ----------

    public final void trackEvent(String eventName, Map eventParams) {
        if (eventName == null) {
            return;
        }
        Map eventData = new HashMap();
        eventData.put("event", eventName);
        // Seconds since the epoch; keys in eventParams are added afterwards, so they override
        // "event" or "timestamp" if they share a name.
        eventData.put("timestamp", System.currentTimeMillis() / 1000);
        if (eventParams != null) {
            eventData.putAll(eventParams);
        }
        pendingEvents.add(eventData);

        // 达到批次大小阈值时，取出一批事件并触发上传异步任务。
        // 循环 batchSize 次从队头逐条取出，组装为上传批次。
        int currentSize = pendingEvents.size();
        // With batchSize 10, the tenth buffered event triggers a batch of all ten and empties the
        // buffer, so the buffer never holds more than ten.
        if (currentSize >= batchSize) {
            List uploadBatch = new ArrayList();
            for (int i = 0; i < batchSize; i++) {
                Map firstEvent = (Map) pendingEvents.remove(0);
                uploadBatch.add(firstEvent);
            }
            // An upload still running is cancelled before the new batch's task starts.
            cancelUpload();
            uploadTask = new UploadEventsTask(this, uploadBatch);
            uploadTask.execute(new Void[0]);
        }
    }
}
