/*
 * Loads the stored city list JSON and hands it to the activity's handler with what 0.
 */
package com.bratevel.common.city.select;

import com.bratevel.common.device.AssetReader;

/**
 * 读取本地的城市列表: 上次从服务器取得的, 没有时用随应用发布的 citys.json
 */
final class BackgroundTask implements Runnable {
	final CitysActivity activity;

	BackgroundTask(CitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String json = new AssetReader().read(CityLoadTask.cachePath());
		if (json == null) {
			json = AssetReader.readAsset(activity, "citys.json");
		}
		// The message is sent even when json is null; dataOf then returns null, and CityHandler
		// still runs the server check with checksum 0.
		activity.handler.obtainMessage(0, json).sendToTarget();
	}
}
