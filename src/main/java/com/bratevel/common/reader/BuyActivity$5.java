/*
 * Background task that asks the data repository for payment parameters, then launches the chosen
 * payment. doInBackground calls requestPay with the action, magazine id, order id and type.
 * onPostExecute hides the loading dialog and, unless the task was cancelled, handles the result. A
 * null result shows a no-network or empty-result toast, and id 0 shows the returned title as a
 * message. Otherwise type 0 hands subtitle to PayManager, and type 1 with a detail builds and
 * sends a WeChat PayReq.
 */
package com.bratevel.common.reader;

import android.content.Context;
import android.os.AsyncTask;

import com.android.share.ShareConfig;
import com.bratevel.common.bean.ItemBean;
import com.bratevel.common.bean.ItemDetailBean;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class BuyActivity$5 extends AsyncTask<Void, Void, ItemBean> {
   final BuyActivity activity;
   private final int action;
   private final String magId;
   private final String orderId;
   private final int type;
   
   BuyActivity$5(BuyActivity activity, int action, String magId, String orderId, int type) {
      super();
      this.activity = activity;
      this.action = action;
      this.magId = magId;
      this.orderId = orderId;
      this.type = type;
   }

   @Override
   protected ItemBean doInBackground(Void... params) {
      return activity.lManager.requestPay(action, magId, orderId, type);
   }

   @Override
   protected void onPostExecute(ItemBean result) {
      super.onPostExecute(result);
      // The dialog is hidden before the cancel check, so it closes whichever way the result is
      // handled.
      activity.loadPw.hideLoading();
      if (!isCancelled()) {
         if (result == null) {
            // Network state picks the toast, separating a lost connection from a server that
            // returned nothing.
            if (!CommonUtils.isNetworkAvailable(activity.act)) {
               CommonUtils.showToastResource(activity.act, R.string.tip_no_net);
            } else {
               CommonUtils.showToastResource(activity.act, R.string.tip_result_null_tip);
            }
         } else if (result.id == 0) {
            CommonUtils.showToast(result.title, activity.act);
         } else if (type == 0) {
            activity.mPayUtil.pay(result.subtitle);
         } else if (type == 1 && result.detail != null) {
            // 微信支付
            Context context = activity.getApplicationContext();
            // The pay request fields travel in generic detail fields, mapped as assigned below, so
            // the server response must fill them in exactly this arrangement.
            ItemDetailBean detail = result.detail;
            PayReq req = new PayReq();
            req.appId = detail.name;
            req.nonceStr = detail.date;
            req.partnerId = detail.author;
            req.packageValue = detail.summary;
            req.prepayId = detail.cover;
            req.timeStamp = detail.link;
            req.sign = detail.tag;
            // The app id for registration comes from ShareConfig, not from the response;
            // registerApp runs before sendReq.
            String appId = ShareConfig.getWechatAppId(context);
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            api.registerApp(appId);
            api.sendReq(req);
         }
      }

   }
}
