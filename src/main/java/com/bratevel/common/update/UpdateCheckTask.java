package com.bratevel.common.update;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 检查更新的任务: 以默认请求参数请求更新接口, 由 UpdateChecker 比较服务器版本与本地版本(参数中的 versionName),
 * 有新版本时向 handler 发送 what 为 1 的 UpdateInfo, 否则发送 0.
 */
public final class UpdateCheckTask implements Runnable {
	private final UpdateChecker checker;

	public UpdateCheckTask(Handler handler, String url, String params, String channel) {
		double localVersion = 0;
		try {
			localVersion = Double.parseDouble(new JSONObject(params).optString("versionName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		checker = new UpdateChecker(handler, url, params, localVersion);
	}

	@Override
	public void run() {
		checker.run();
	}
}
