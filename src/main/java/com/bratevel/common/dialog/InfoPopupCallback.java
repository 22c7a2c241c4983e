/*
 * Receiver for InfoPopup actions: copyMsg takes no arguments, and deleteMsg gets the id and
 * position stored by setTarget.
 */
package com.bratevel.common.dialog;

public interface InfoPopupCallback {
	public void copyMsg();

	public void deleteMsg(String msgId, int position);
}
