/*
 * Click handler that dismisses the popup window held by the given RecommendPopup, the same action
 * DismissClickListenerAlt performs.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final RecommendPopup owner;

    DismissClickListener(RecommendPopup recommendpopup) {
        owner = recommendpopup;
    }

    public final void onClick(View v) {
        owner.popupWindow.dismiss();
    }
}
