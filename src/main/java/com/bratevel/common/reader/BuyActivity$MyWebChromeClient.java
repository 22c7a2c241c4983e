/*
 * Chrome client that shows JavaScript alerts as long toasts instead of dialogs, logs them, and
 * logs a timestamp on each progress change. Confirming the JsResult and returning true lets the
 * page script continue with no dialog shown. onShowCustomView is empty, so requests for a custom
 * view are ignored.
 */
package com.bratevel.common.reader;

import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.bratevel.common.log.Logger;

class BuyActivity$MyWebChromeClient extends WebChromeClient {
   final BuyActivity activity;
   
   BuyActivity$MyWebChromeClient(BuyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public boolean onJsAlert(final WebView webView, final String url, final String message,
         final JsResult jsResult) {

      Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
      Logger.error("msg", message);
      jsResult.confirm();
      return true;
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      Logger.error("any", "onpage onProgressChanged..." + System.currentTimeMillis());
   }

   @Override
   public void onShowCustomView(View view, CustomViewCallback callback) {
   }
}
