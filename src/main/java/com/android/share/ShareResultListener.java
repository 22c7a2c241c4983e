package com.android.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Shows the loading dialog while the share is sent; status 200 closes the screen, any other
 * status leaves it open with a toast.
 */
final class ShareResultListener implements SocializeListeners.SnsPostListener {
  final ShareEditActivity activity;

  ShareResultListener(ShareEditActivity shareEditActivity) {
    this.activity = shareEditActivity;
  }

  public final void onStart() {
    activity.loadingDialog.show();
  }

  public final void onComplete(SHARE_MEDIA share_media, int status) {
    activity.loadingDialog.dismiss();
    if (status == 200) {
      ShareConfig.showToast(activity.getApplicationContext(), "分享成功");
      activity.finish();
    } else {
      ShareConfig.showToast(activity.getApplicationContext(), "分享失败");
    }
  }
}
