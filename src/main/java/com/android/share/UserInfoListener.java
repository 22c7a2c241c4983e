/*
 * Receives the profile fetched by ShareSsoActivity.getSsoBean and turns it into an AuthResult for
 * the media it was created with, keeping the OAuth uid for QQ. The loading dialog is dismissed on
 * every outcome.
 */
package com.android.share;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

final class UserInfoListener
  implements UMDataListener
{
  final ShareSsoActivity activity;
  private final SHARE_MEDIA media;
  private final String userId;

  UserInfoListener(ShareSsoActivity ssoActivity, SHARE_MEDIA share_media, String uid)
  {
    this.activity = ssoActivity;
    this.media = share_media;
    this.userId = uid;
  }

  public final void onComplete(int status, Map info)
  {
    // Only status 200 with a non-null map counts as success. SINA results get platform 100 and QQ
    // results get 104, and other media get no mapping.
    if ((status == 200) && (info != null)) {
      AuthResult result = null;
      if (media == SHARE_MEDIA.SINA) {
        result = activity.getSsoBeanBySina(info);
      } else if (media == SHARE_MEDIA.QQ) {
        result = activity.getSsoBeanByQQ(info, userId);
      }
      if (result != null) {
        if (media == SHARE_MEDIA.SINA)
          result.platform = 100;
        else if (media == SHARE_MEDIA.QQ)
          result.platform = 104;
      }
      activity.setData(result);
      Log.d("TestData", "onComplete" + status);
    } else {
      Log.d("TestData", "发生错误：" + status);
      ShareConfig.showToast(activity.getApplicationContext(), "获取信息失败");
    }

    activity.loadingDialog.dismiss();
  }

  public final void onStart()
  {
  }
}
