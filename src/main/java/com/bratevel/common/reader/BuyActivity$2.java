/*
 * Callback given to PayManager; a reported success ends the purchase screen with RESULT_OK through
 * onResult.
 */
package com.bratevel.common.reader;

import com.bratevel.common.pay.PayCallback;

class BuyActivity$2 implements PayCallback {
   final BuyActivity activity;
   
   BuyActivity$2(BuyActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void paySuccess() {
      activity.onResult();
   }
}
