/*
 * Does nothing on click. Registering it makes the panel view clickable, so taps on the panel are
 * consumed there.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final SlidePanel owner;

    NoOpClickListener(SlidePanel panel) {
        owner = panel;
    }

    public final void onClick(View arg0) {
    }
}
