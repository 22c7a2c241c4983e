package com.bratevel.common.reader;

import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;

class BookShelfDetailActivity$1 implements IBaseNewFragmnet {
   final BookShelfDetailActivity activity;
   
   BookShelfDetailActivity$1(BookShelfDetailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onChangeNight() {
   }

   @Override
   public void onClickBack() {
      activity.finish();
   }
}
