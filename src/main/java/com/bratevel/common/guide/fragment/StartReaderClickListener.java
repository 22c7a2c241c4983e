/*
 * Handles the magazine screen's start button: it saves the grid selection, calls
 * ActivityNavigator.openAd only in guide mode, then runs exitFragment, which finishes the
 * activity.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

final class StartReaderClickListener implements View.OnClickListener {
    final MagazineGuideFragment fragment;

    StartReaderClickListener(MagazineGuideFragment paramMagazineGuideFragment) {
        this.fragment = paramMagazineGuideFragment;
    }

    public final void onClick(View paramView) {
        this.fragment.saveFavInfoJson();
        if (this.fragment.isGuide) {
            ActivityNavigator.openAd(this.fragment.act);
        }
        this.fragment.exitFragment();
    }
}
