/*
 * Adds the new-message count from a sync result to the count stored in preferences.
 */
package com.bratevel.common.data;

import android.content.Context;

import com.bratevel.common.bean.PageBean;
import com.bratevel.common.util.AppPrefs;

final class SizeSyncResultHandler implements SizeSyncCallback {
	private final Context context;
	final SizeSyncManager manager;

	SizeSyncResultHandler(SizeSyncManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void onResult(PageBean pageInitBean) {
		if (pageInitBean == null)
			return;
		int messageCount = pageInitBean.count;
		int messageOld = AppPrefs.getNewMessageCount(context);
		// Adds rather than replaces: stored 3 and count 2 give 5, so one result delivered twice
		// counts twice.
		int messageNew = messageCount + messageOld;

		// 更新后的新消息数
		AppPrefs.setNewMessageCount(context, messageNew);
	}
}
