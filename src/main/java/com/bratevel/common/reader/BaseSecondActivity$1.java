package com.bratevel.common.reader;

import android.view.View;

class BaseSecondActivity$1 implements View.OnClickListener {
   final BaseSecondActivity activity;
   
   BaseSecondActivity$1(BaseSecondActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.finish();
   }
}
