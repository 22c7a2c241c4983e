/*
 * One listener shared by both popup actions; it dispatches on the clicked view's id.
 */
package com.bratevel.common.dialog;

import android.view.View;

import com.bratevel.mobileforyouyue.reader.R;

final class InfoPopupClickListener implements android.view.View.OnClickListener {
	final InfoPopup popup;

	InfoPopupClickListener(InfoPopup infopopup) {
		this.popup = infopopup;
	}

	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.pw_show_info_msg_copy_tv:
			if (popup.callback != null)
				popup.callback.copyMsg();
			break;
		case R.id.pw_show_info_msg_delete_tv:
			if (popup.callback != null)
				popup.callback.deleteMsg(popup.msgId, popup.position);
			break;
		}
		// Runs after either branch and for any other id, so the popup closes whether or not a
		// callback exists.
		popup.dismiss();
	}
}
