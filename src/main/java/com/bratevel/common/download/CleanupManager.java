/*
 * A singleton that owns download tasks by key, runs them on a fixed pool, and acts as the listener
 * of each task it holds. Task events are relayed two ways. State codes (1 running, 2 done, 0
 * paused or failed) are posted to the ActionCallback on the main thread. Start, progress,
 * completion and error go directly to the current DownloadListener without posting. The tasks map
 * and the queued set are guarded by the instance lock, and each pool job removes its task from
 * queued when run returns.
 */
package com.bratevel.common.download;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列：按 key 保存未完成的 DownloadTask，在最多 MAX_RUNNING 个线程的池中运行；
 * 状态经 ActionCallback 写回记录，进度经 DownloadListener 通知当前界面
 */
public final class CleanupManager implements DownloadListener {
	/**
	 * This also sizes the pool, so a queued count above it means a newly added task must wait for
	 * a free thread.
	 */
	private static final int MAX_RUNNING = 2;
	private static CleanupManager instance;

	private final ExecutorService pool = Executors.newFixedThreadPool(MAX_RUNNING);
	/**
	 * LinkedHashMap keeps insertion order, so startAll and pauseAll visit tasks in the order they
	 * were added.
	 */
	private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
	/** 已交给线程池、还未结束的任务 */
	private final Set<DownloadTask> queued = new HashSet<DownloadTask>();
	/**
	 * Volatile, so task threads read the latest listener set from the UI without taking the lock.
	 */
	private volatile DownloadListener listener;
	private ActionCallback callback;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static synchronized CleanupManager getInstance() {
		if (instance == null) {
			instance = new CleanupManager();
		}
		return instance;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * 有空闲线程时为 true，否则新任务要等待
	 */
	public synchronized boolean canStartNow() {
		return queued.size() < MAX_RUNNING;
	}

	/**
	 * 同 key 的旧任务停止并被替换。isSuccess 为 false 的任务只登记为暂停，由 resumeTask 或 startAll 开始
	 */
	public synchronized void addTask(DownloadTask task) {
		DownloadTask old = tasks.put(task.getKey(), task);
		if (old != null && old != task) {
			// The replaced task is detached before it is cancelled, so its later events no longer
			// reach this manager.
			old.setListener(null);
			old.cancel();
		}
		task.setListener(this);
		if (task.isSuccess()) {
			start(task);
		} else if (callback != null) {
			callback.loadType0(task.getKey());
		}
	}

	private void start(final DownloadTask task) {
		task.resume();
		// startAll only picks tasks with this flag false, so a task started here is not started
		// again by startAll.
		task.setSuccess(true);
		// add returns false for a task that is already queued, so resuming a waiting or running
		// task submits no second run. Example: with two tasks running, a third makes size 3 > 2
		// and is reported as waiting (3) before it reaches the pool.
		if (queued.add(task)) {
			if (queued.size() > MAX_RUNNING && callback != null) {
				callback.loadType3(task.getKey());
			}
			pool.execute(new Runnable() {
				@Override
				public void run() {
					task.run();
					// The pool thread runs outside the synchronized start, so removal takes the
					// manager lock itself.
					synchronized (CleanupManager.this) {
						queued.remove(task);
					}
				}
			});
		}
	}

	public synchronized void resumeTask(String key) {
		DownloadTask task = tasks.get(key);
		if (task != null) {
			start(task);
		}
	}

	public synchronized void pauseTask(String key) {
		DownloadTask task = tasks.get(key);
		if (task != null) {
			// Cancelling leaves the task in the map, so resumeTask can start it again under the
			// same key.
			task.cancel();
		}
	}

	/**
	 * 停止并移除任务，之后它不再通知
	 */
	public synchronized void removeTask(String key) {
		DownloadTask task = tasks.remove(key);
		if (task != null) {
			task.setListener(null);
			task.cancel();
		}
	}

	/**
	 * 开始全部暂停或失败的任务
	 */
	public synchronized void startAll() {
		for (DownloadTask task : tasks.values()) {
			if (!task.isSuccess()) {
				start(task);
			}
		}
	}

	public synchronized void pauseAll() {
		for (DownloadTask task : tasks.values()) {
			task.cancel();
		}
	}

	/**
	 * 退出主界面时停止全部下载，任务保留以便继续
	 */
	public void release() {
		// pauseAll takes the lock, so this method does not need to.
		pauseAll();
	}

	/**
	 * 任务线程上的状态经主线程写回，排在启动它的界面写入的状态之后
	 */
	private void report(final String key, final int state) {
		// The callback is read once, so the posted runnable uses the callback that was current
		// when the event was reported.
		final ActionCallback c = callback;
		if (c != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					c.loadByType(key, state);
				}
			});
		}
	}

	@Override
	public void onStart(DownloadTask task, String key) {
		report(key, 1);
		DownloadListener l = listener;
		if (l != null) {
			l.onStart(task, key);
		}
	}

	@Override
	public void onProgress(String key, int progress, String usage) {
		DownloadListener l = listener;
		if (l != null) {
			l.onProgress(key, progress, usage);
		}
	}

	@Override
	public void onComplete(DownloadTask task) {
		synchronized (this) {
			// Removed only if the map still holds this exact task, so a replacement added under
			// the same key is kept.
			if (tasks.get(task.getKey()) == task) {
				tasks.remove(task.getKey());
			}
		}
		report(task.getKey(), 2);
		DownloadListener l = listener;
		if (l != null) {
			l.onComplete(task);
		}
	}

	@Override
	public void onError(DownloadTask task, String msg) {
		report(task.getKey(), 0);
		DownloadListener l = listener;
		if (l != null) {
			l.onError(task, msg);
		}
	}
}
