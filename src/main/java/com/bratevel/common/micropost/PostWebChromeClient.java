/*
 * Copies the WebView's page-load progress (0 to 100) onto the fragment's progress bar, so the bar
 * tracks the load and disappears near the end.
 */
package com.bratevel.common.micropost;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PostWebChromeClient extends WebChromeClient {
    final MicroPostFragment lManager;

    PostWebChromeClient(MicroPostFragment lManager) {
        this.lManager = lManager;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // Above 96 the bar is hidden. Otherwise it is shown with the current progress.
        if (i > 96) {
            this.lManager.progressBar.setVisibility(View.GONE);
            return;
        }
        // Example: progress 96 reaches here and shows the bar at 96, while 97 or 100 returns above
        // with the bar gone.
        this.lManager.progressBar.setVisibility(View.VISIBLE);
        this.lManager.progressBar.setProgress(i);
    }
}
