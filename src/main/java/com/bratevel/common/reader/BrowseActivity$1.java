package com.bratevel.common.reader;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.common.log.Logger;

class BrowseActivity$1 extends WebViewClient {
   final BrowseActivity activity;
   
   BrowseActivity$1(BrowseActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return super.shouldOverrideUrlLoading(view, url);
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      Logger.info("", url);
   }
}
