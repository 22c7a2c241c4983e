/*
 * Routes taps on the top bar's back icon to MicroPostFragment.goBackOrFinish, which steps back
 * through web history or closes the activity.
 */
package com.bratevel.common.micropost;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final MicroPostFragment lManager;

    BackClickListener(MicroPostFragment lManager) {
        this.lManager = lManager;
    }

    @Override
    public final void onClick(View view) {
        this.lManager.goBackOrFinish();
    }
}
