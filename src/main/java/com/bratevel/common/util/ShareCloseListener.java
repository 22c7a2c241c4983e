/*
 * Dismisses the dialog ShareHelper last stored when the share window closes.
 */
package com.bratevel.common.util;

import com.bratevel.common.view.ShareDialogListener;

/** 分享窗口的关闭监听 */
final class ShareCloseListener implements ShareDialogListener {
	@Override
	public void closeDialog() {
		ShareHelper.shareTask.dismiss();
	}
}
