/*
 * Progress reporting for the purchase WebView: the activity's bar shows the current value up to 96
 * and is hidden above it. For example, 96 stays visible and 97 hides it.
 */
package com.bratevel.common.reader;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BuyActivity$4 extends WebChromeClient {
   final BuyActivity activity;
   
   BuyActivity$4(BuyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (newProgress > 96) {
         activity.pbar.setVisibility(View.GONE);
      } else {
         activity.pbar.setVisibility(View.VISIBLE);
         activity.pbar.setProgress(newProgress);
      }
   }
}
