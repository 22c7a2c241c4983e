/*
 * Runs the server check in the background. A changed, non-empty list is written to cachePath,
 * which BackgroundTask reads first the next time the picker opens, and is then posted to the
 * handler as what 1 on the main thread.
 */
package com.bratevel.common.city.select;

import android.os.AsyncTask;

import com.bratevel.common.device.AssetReader;
import com.bratevel.common.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 以本地列表的校验和向服务器请求城市列表(/v1/geo/list), 有新列表时保存并显示
 */
final class CityLoadTask extends AsyncTask {
	final CitysActivity activity;
	private final long checksum;

	static String cachePath() {
		return CommonUtils.getCacheDirPath() + File.separator + "citys.json";
	}

	CityLoadTask(CitysActivity activity, long checksum) {
		this.activity = activity;
		this.checksum = checksum;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String json = activity.cityManager.loadGeoList(checksum);
		JSONObject data = CityHandler.dataOf(json);
		// A matching checksum means the local list is current, so nothing is saved or shown.
		if (data == null || data.optLong("checksum") == checksum) {
			return null;
		}
		JSONArray list = data.optJSONArray("list");
		// An empty list is never written, so the last good list stays in the cache.
		if (list == null || list.length() == 0) {
			return null;
		}
		new AssetReader().write(cachePath(), json);
		return json;
	}

	@Override
	protected final void onPostExecute(Object json) {
		if (json != null) {
			activity.handler.obtainMessage(1, json).sendToTarget();
		}
	}
}
