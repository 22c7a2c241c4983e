/*
 * Refreshes application data, then hands a DownloadQueueRunnable to TaskExecutor; the runnable
 * reads the context stored here.
 */
package com.bratevel.common.data;

import android.content.Context;

import com.bratevel.common.app.MyApplication;
import com.bratevel.common.task.TaskExecutor;

/**
 * 下载队列   重新补充下载
 */
public final class DownloadQueuer {
	Context context;
	
	public DownloadQueuer(Context context) {
		this.context = context;
	}
	
	public final void startQueue() {
		new MyApplication().refreshData();
		TaskExecutor.execute(new DownloadQueueRunnable(this));
	}
}
