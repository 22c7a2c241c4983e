/*
 * Callback that DismissablePopupWindow.dismiss() invokes in place of closing itself.
 */
package com.bratevel.common.dialog;

public interface DismissCallback {
	void onDismiss();
}
