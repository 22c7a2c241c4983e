package com.android.share;

import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Sina authorization started by ShareEditActivity: the loading dialog closes either way, and a
 * granted authorization shows the auth layout as an existing one does.
 */
final class ShareAuthListener implements SocializeListeners.UMAuthListener {
  final ShareEditActivity activity;

  ShareAuthListener(ShareEditActivity shareEditActivity) {
    this.activity = shareEditActivity;
  }

  public final void onCancel(SHARE_MEDIA share_media) {
    activity.loadingDialog.dismiss();
  }

  public final void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
    activity.loadingDialog.dismiss();
    activity.authLayout.setVisibility(View.VISIBLE);
  }

  public final void onError(SocializeException e, SHARE_MEDIA share_media) {
    activity.loadingDialog.dismiss();
  }

  public final void onStart(SHARE_MEDIA share_media) {
  }
}
