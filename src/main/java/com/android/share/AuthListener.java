/*
 * Receives the social SDK's OAuth result started by ShareSsoActivity.login and either continues to
 * the profile lookup or closes the loading dialog. A non-empty "uid" in the result bundle is
 * handed to getSsoBean, and the dialog stays open until UserInfoListener dismisses it.
 */
package com.android.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

final class AuthListener
  implements SocializeListeners.UMAuthListener
{
  final ShareSsoActivity activity;

  AuthListener(ShareSsoActivity ssoActivity)
  {
    this.activity = ssoActivity;
  }

  public final void onCancel(SHARE_MEDIA share_media)
  {
    activity.loadingDialog.dismiss();
  }

  public final void onComplete(Bundle bundle, SHARE_MEDIA share_media)
  {
    Log.d("TestData", "onComplete");
    String str = bundle.getString("uid");
    // An empty or missing uid counts as failure, so the dialog closes and an authorization-failed
    // toast is shown.
    if (!TextUtils.isEmpty(str)) {
      activity.getSsoBean(share_media, str);
    } else {
      activity.loadingDialog.dismiss();
      ShareConfig.showToast(activity.getApplicationContext(), "授权失败...");
    }
  }

  public final void onError(SocializeException e, SHARE_MEDIA share_media)
  {
    activity.loadingDialog.dismiss();
  }

  public final void onStart(SHARE_MEDIA share_media)
  {
  }
}
