/*
 * Click handler that dismisses the RecommendPopup's popup window, behaving exactly like
 * DismissClickListener.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class DismissClickListenerAlt implements View.OnClickListener {
    final RecommendPopup owner;

    DismissClickListenerAlt(RecommendPopup recommendpopup) {
        owner = recommendpopup;
    }

    public final void onClick(View v) {
        owner.popupWindow.dismiss();
    }
}
