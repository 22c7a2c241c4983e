/*
 * Sends one analytics event named sessionDuration through the shared AnalyticsManager instance.
 * The event holds a content map with the account id and the duration converted to a string.
 */
package com.bratevel.common.util;

import android.content.Context;

import com.bratevel.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

public final class SessionReporter {

	/**
	 * 上报会话时长
	 */
	public static void reportSessionDuration(Context context, long duration) {
		AnalyticsManager manager = AnalyticsManager.getInstance();
		Map<String, Object> event = new HashMap<>();
		Map<String, String> content = new HashMap<>();
		content.put("accountId", AppPrefs.getAccountId(context));
		content.put("duration", String.valueOf(duration));
		event.put("content", content);
		manager.trackEvent("sessionDuration", event);
	}
}
