/*
 * Opens the screen reached through ActivityNavigator.openCitys, using the fragment's activity,
 * which is set only once the fragment's onCreate has run.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

final class LocalInfoClickListener implements View.OnClickListener {
    final InfoGuideFragment infoFragment;

    LocalInfoClickListener(InfoGuideFragment paramInfoFragment) {
        this.infoFragment = paramInfoFragment;
    }

    public final void onClick(View paramView) {
        ActivityNavigator.openCitys(this.infoFragment.act);
    }
}
