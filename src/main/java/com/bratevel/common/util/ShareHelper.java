package com.bratevel.common.util;

import android.content.Context;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.dialog.ShareDialog;

/**
 * Holds the latest share dialog in a static field so ShareCloseListener can dismiss it.
 */
public final class ShareHelper {
	/** 分享dialog */
	static ShareDialog shareTask;

	/**
	 * 分享
	 */
	public static void share(Context context, ListItemBean bean) {
		// A null bean is refused the same way as forbiddenShare == 1.
		if (bean == null || bean.forbiddenShare == 1) {
			/** 1 不允许分享 */
			CommonUtils.showToastMessage(context, "该篇文章不允许分享");
		} else {
			shareTask = new ShareDialog(context, new ShareCloseListener());
			shareTask.showShareList(bean);
		}
	}
}
