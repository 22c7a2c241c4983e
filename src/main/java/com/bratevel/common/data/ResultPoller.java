/*
 * Holds the state that PollThread reads and writes, namely polling flag, attempt count and limit,
 * plus the repository, context and task key it polls with. start() runs the thread through
 * TaskExecutor and stop() ends it. Results return through notifyResult, which posts to a Handler
 * bound to the thread that built the poller.
 */
package com.bratevel.common.data;

import android.content.Context;
import android.os.Handler;

import com.bratevel.common.task.TaskExecutor;

/**
 * 结果轮询器
 */
public final class ResultPoller {
	/**
	 * 分发Activity实例，回调通知其最后结果
	 */
	public ResultListener listener;
	private PollThread pollThread;
	/**
	 * Starts at 0, so before the first result only attempt 0 is within it.
	 */
	int limit;
	boolean polling = true;
	int attempts = 0;
	DataRepository dataManager;
	Context context;
	String taskKey;
	private Handler handler = new Handler();

	public ResultPoller(Context context, String taskKey) {
		dataManager = DataRepository.getInstance(context);
		this.context = context;
		this.taskKey = taskKey;
	}

	/**
	 * 轮询
	 */
	public final void start(ResultListener listener) {
		this.listener = listener;
		// After stop() nulls the thread, start() builds a new one and sets polling true again;
		// attempts keeps its count.
		if (pollThread == null) {
			pollThread = new PollThread(this);
			polling=true;
		}
		TaskExecutor.execute(pollThread);
	}

	/**
	 * 停止轮询
	 */
	public final void stop() {
		if(pollThread!=null) {
			polling=false;
			pollThread.interrupt();
		}
		pollThread=null;
		// PollThread checks dataManager, so a loop woken after stop() exits at its next check.
		dataManager=null;
	}
	
	public final void notifyResult(int code,int extra,String message) {
		if (listener != null) {
			handler.post(new PollNotifier(this, code, extra, message));
		}
	}

	/**
	 * Inclusive: isAtMost(3, 3) is true.
	 */
	public static boolean isAtMost(int n, int x) {
		return n <= x;
	}
}
