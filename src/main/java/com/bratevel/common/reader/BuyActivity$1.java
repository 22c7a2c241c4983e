/*
 * Receiver that completes the purchase screen. BuyActivity registers it for the "pay_callback"
 * action, and any intent delivered makes onResult set RESULT_OK and finish.
 */
package com.bratevel.common.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BuyActivity$1 extends BroadcastReceiver {
   final BuyActivity activity;
   
   BuyActivity$1(BuyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      activity.onResult();
   }
}
