/*
 * Watches the post WebView's navigations and stops one fixed payment address from opening. Instead
 * it shows an ExitTipDialog whose confirm button closes the activity.
 */
package com.bratevel.common.micropost;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.mobileforyouyue.reader.R;

final class PostWebViewClient extends WebViewClient {
    final MicroPostFragment lManager;

    PostWebViewClient(MicroPostFragment lManager) {
        this.lManager = lManager;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Matching is by substring, so any URL containing this path and its trailing query mark is
        // caught, whatever parameters follow.
        if (str.contains("http://203.0.113.10/payment/unionPayAction!wxPay.do?")) {
            new ExitTipDialog(this.lManager, this.lManager.getActivity()).showTip(
                    "提示", this.lManager.getResources().getString(R.string.weiyouju_show_tip), "确定", false);
            // Returning true tells the WebView the URL was handled, so the page does not load.
            // Other URLs fall through to the default handling.
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
