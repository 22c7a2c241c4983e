package com.bratevel.common.micropost;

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
        // Above 96 the bar is hidden (8 is GONE). Otherwise it is shown (0 is VISIBLE) with the
        // current progress.
        if (i > 96) {
            this.lManager.progressBar.setVisibility(8);
            return;
        }
        this.lManager.progressBar.setVisibility(0);
        this.lManager.progressBar.setProgress(i);
    }
}
