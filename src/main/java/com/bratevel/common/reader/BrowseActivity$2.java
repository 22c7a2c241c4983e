package com.bratevel.common.reader;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowseActivity$2 extends WebChromeClient {
   final BrowseActivity activity;
   
   BrowseActivity$2(BrowseActivity activity) {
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
