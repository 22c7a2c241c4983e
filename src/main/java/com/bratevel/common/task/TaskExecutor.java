package com.bratevel.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on one shared thread pool.
 */
public final class TaskExecutor {

	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable r) {
		pool.execute(r);
	}
}
