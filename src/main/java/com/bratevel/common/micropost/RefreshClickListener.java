/*
 * Reloads the post page from the top bar's right icon. It stops any page still loading, then asks
 * the fragment for a fresh address through loadData.
 */
package com.bratevel.common.micropost;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final MicroPostFragment lManager;

    RefreshClickListener(MicroPostFragment lManager) {
        this.lManager = lManager;
    }

    @Override
    public final void onClick(View view) {
        this.lManager.webView.stopLoading();
        this.lManager.loadData();
    }
}
