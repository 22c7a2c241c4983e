package com.bratevel.common.update;

import android.os.Handler;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检查更新的任务: 以默认请求参数请求更新接口, 由 UpdateChecker 比较服务器版本与本地版本(参数中的 versionName),
 * 有新版本时向 handler 发送 what 为 1 的 UpdateInfo, 否则发送 0.
 */
public final class UpdateCheckTask implements Runnable {
	private final UpdateChecker checker;

	public UpdateCheckTask(Handler handler, String url, String params, String channel) {
		double localVersion = 0;
		try {
			// 形如 1.2.3 的版本名按开头的 主.次 版本比较, 与服务器的版本号一致
			Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(new JSONObject(params).optString("versionName"));
			if (m.find()) {
				localVersion = Double.parseDouble(m.group());
			}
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
