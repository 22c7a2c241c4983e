/*
 * Background thread that fetches update metadata, parses it into an UpdateInfo and reports to the
 * given Handler. It sends what 0 when the fetch, parse or status fails or when the remote number
 * is not newer than localVersion. Otherwise it sends what 1 with the UpdateInfo as obj.
 */
package com.bratevel.common.update;

import android.os.Handler;
import android.os.Message;

import com.bratevel.net.http.HttpClient;

import org.json.JSONObject;

public final class UpdateChecker extends Thread {
	private Handler handler;
	private String url;
	private String channel;
	private double localVersion;

	public UpdateChecker(Handler handler, String url, String channel,
			double localVersion) {
		this.handler = handler;
		this.url = url;
		this.channel = channel;
		this.localVersion = localVersion;
	}

	/**
	 * Returns null when parsing throws. The data fields are filled only when status is 1, so any
	 * other status leaves number null.
	 */
	private static UpdateInfo parseUpdateInfo(String json) {
		UpdateInfo updateInfo = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			updateInfo = new UpdateInfo();
			int status = jsonObj.optInt("status");
			if (status == 1) {
				JSONObject data = jsonObj.optJSONObject("data");
				if (data != null) {
					updateInfo.setDescription(data.optString("description"));
					updateInfo.setDownloadUrl(data.optString("download_url"));
					updateInfo.setNumber(data.optDouble("number"));
					updateInfo.setReleaseTime(data.optString("release_time"));
				}
			}
			updateInfo.setStatus(status);
			updateInfo.setError(jsonObj.optString("error"));
		} catch (Exception e) {
			updateInfo = null;
			e.printStackTrace();
		}
		return updateInfo;
	}

	@Override
	public void run() {
		HttpClient httpClient = new HttpClient();
		String json = httpClient.rewrite(url, channel);
		UpdateInfo updateInfo = parseUpdateInfo(json);
		Double number = updateInfo == null ? null : updateInfo.getNumber();
		if (updateInfo == null || updateInfo.getStatus() == 0
				|| number == null || (number <= localVersion)) {
			handler.sendEmptyMessage(0);
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = updateInfo;
			handler.sendMessage(msg);
		}
	}

}
