/*
 * Singleton that keeps one SizeSyncTask at a time: sync() cancels the current task and starts a
 * new one whose result goes to a SizeSyncResultHandler, and cancel() stops it.
 */
package com.bratevel.common.data;

import android.content.Context;
import android.os.AsyncTask;

public final class SizeSyncManager {

	private static SizeSyncManager instance = null;
	private AsyncTask syncTask;
	
	private SizeSyncManager() {
		
	}

	public static SizeSyncManager getInstance() {
		if (instance == null) {
			instance = new SizeSyncManager();
		}
		return instance;
	}
	
	/**
	 * cancel(true), together with the isCancelled check in SizeSyncTask, keeps a replaced task's
	 * result from reaching its handler.
	 */
	private void cancelTask() {
		if(syncTask != null){
			syncTask.cancel(true);
		}
		syncTask = null;
	}

	public final void sync(Context context) {
		SizeSyncResultHandler handler = new SizeSyncResultHandler(this, context);
		cancelTask();

		syncTask = new SizeSyncTask(this, context, handler);
		syncTask.execute(new Void[0]);
	}
	
	public final void cancel() {
		cancelTask();
	}

}
