/*
 * Handles the start button shown when the info fragment has no pager: it saves the selection, then
 * exitFragment decides on flushUI and finishes the activity.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;

final class InfoStartClickListener implements View.OnClickListener {
    final InfoGuideFragment infoFragment;

    InfoStartClickListener(InfoGuideFragment paramInfoFragment) {
        this.infoFragment = paramInfoFragment;
    }

    public final void onClick(View paramView) {
        this.infoFragment.saveFavInfoJson();
        this.infoFragment.exitFragment();
    }
}
