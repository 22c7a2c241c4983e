/*
 * WebViewClient for the purchase page that turns custom URL schemes in the page into native
 * actions. Payment links start a server pay request for Alipay (type 0) or WeChat (type 1).
 * Success links finish with result -1, which is RESULT_OK. Failure links finish without setting a
 * result. Any other URL falls back to default handling, and load errors swap the page for a
 * bundled asset error page.
 */
package com.bratevel.common.reader;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevel.common.log.Logger;
import com.bratevel.common.util.CommonUtils;

class BuyActivity$3 extends WebViewClient {
   final BuyActivity activity;
   
   BuyActivity$3(BuyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // 加载本地出错页面
      view.loadUrl("file:///android_asset/error.html");
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.error("", "url:-->" + url);
      int l = url.indexOf("=");
      // true stops the WebView from loading the URL itself; every custom-scheme branch keeps it.
      boolean flag = true;// 处理是否拦截现在的Url
      if (url.contains("payment://useAlipay")) {// 执行支付宝
         if (l != -1) {
            url = url.substring(l + 1);
            activity.loadloadPayBuyBeanTask(activity.action, activity.magId, url, 0);
         } else {
            activity.loadloadPayBuyBeanTask(activity.action, activity.magId, activity.orderId, 0);
         }
      } else if (url.contains("payment://useWechat")) {// 执行微信
         if (l != -1) {
            url = url.substring(l + 1);
            activity.loadloadPayBuyBeanTask(activity.action, activity.magId, url, 1);
         } else {
            activity.loadloadPayBuyBeanTask(activity.action, activity.magId, activity.orderId, 1);
         }
      } else if (url.contains("paysuccess://payment")) {// 购买成功
         CommonUtils.showToast("", activity.act);
         activity.setResult(-1);
         activity.finish();
         Logger.error("any", "payment.....");
      } else if (url.contains("paysuccess://")) {
         activity.setResult(-1);
         activity.finish();
         Logger.error("any", "paysuccess.....");
      } else if (url.contains("payfail://")) {// 支付失败
         CommonUtils.showToast("", activity.act);
         activity.finish();
      } else {
         // Ordinary URLs return whatever the default client decides.
         flag = super.shouldOverrideUrlLoading(view, url);
      }
      return flag;
   }
}
