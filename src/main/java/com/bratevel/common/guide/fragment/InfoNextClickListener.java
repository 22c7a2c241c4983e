/*
 * Handles the next button when the info fragment has a pager: it saves the current selection, then
 * advances the pager by one page, and skips the move if the pager is null.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;

final class InfoNextClickListener implements View.OnClickListener {
    final InfoGuideFragment infoFragment;

    InfoNextClickListener(InfoGuideFragment paramInfoFragment) {
        this.infoFragment = paramInfoFragment;
    }

    public final void onClick(View paramView) {
        this.infoFragment.saveFavInfoJson();
        if (this.infoFragment.viewgroup != null)
            this.infoFragment.viewgroup.setCurrentItem(1
                    + this.infoFragment.viewgroup.getCurrentItem());
    }
}
