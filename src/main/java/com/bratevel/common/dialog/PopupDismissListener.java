/*
 * Routes DismissablePopupWindow's dismiss (back key or outside touch) into SlidePanel.hide, so the
 * panel animates out.
 */
package com.bratevel.common.dialog;

final class PopupDismissListener implements DismissCallback {
    final SlidePanel owner;

    PopupDismissListener(SlidePanel panel) {
        owner = panel;
    }

    public final void onDismiss() {
        owner.hide();
    }

}
