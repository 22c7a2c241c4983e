/*
 * Starts and cancels the background tasks that fetch data for one card, holding at most one task
 * and cancelling it before each new start. The ids, channel, section and refresh mode sit in
 * package-visible fields, and each task is handed this loader. Starts through startTask with a
 * non-zero mode, as reload uses, show the loading dialog first.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.common.data.DataRepository;
import com.bratevel.common.util.LoadingDialog;

/**
 * 负责启动和取消数据加载任务
 */
public final class MediaDataLoader {

    Context context;
    LoadingDialog requestManager;
    CollectCallback listener;
    DataRepository source;
    String itemId;
    String channel;
    String section;
    /**
     * Stays 0 until setRefresh sets it to 1; reload reads it to choose task mode 1 or 2.
     */
    int mode;
    private AsyncTask task;

    public MediaDataLoader(Context context, DataRepository baseRepository,
                           CollectCallback listener) {
        this.source = baseRepository;
        this.context = context;
        this.listener = listener;
        requestManager = new LoadingDialog(this.context);
    }

    /**
     * Forgets the channel and section from an earlier call, cancels any running task and starts a
     * FavStateLoadTask.
     */
    public final void load(String cardId) {
        itemId = cardId;
        channel = null;
        section = null;
        if (TextUtils.isEmpty(null) && TextUtils.isEmpty(channel)) {
            cancelTask();
            task = new FavStateLoadTask(this);
            task.execute(new Void[0]);
        } else {
            startTask(0, 0);
        }
    }

    public final void loadWithIds(String cardId, String specialId,
                                  String channel) {
        this.itemId = cardId;
        this.channel = specialId;
        this.section = channel;
        // Task mode 0 means no loading dialog is shown for this load.
        startTask(0, -1);
    }

    /**
     * 切换为刷新模式
     */
    public final void setRefresh() {
        mode = 1;
    }

    public final void reload(String cardId, String specialId, String channel) {
        this.itemId = cardId;
        this.channel = specialId;
        this.section = channel;
        // Before setRefresh, reload starts task mode 1; after it, mode 2. Both show the loading
        // dialog.
        if (mode == 0) {
            startTask(1, -1);
        } else {
            startTask(2, -1);
        }
    }

    private void startTask(int mode, int resultType) {
        // 非首次加载时显示加载框
        if (mode != 0) {
            requestManager.showLoading();
        }
        cancelTask();
        task = new CardActionTask(this, mode, resultType);
        task.execute(new Void[0]);
    }

    public final void cancelTask() {
        if (task != null) {
            // Passing true allows the running task's thread to be interrupted. The field is
            // cleared either way, so a later cancel does nothing.
            task.cancel(true);
        }
        task = null;
    }

}
