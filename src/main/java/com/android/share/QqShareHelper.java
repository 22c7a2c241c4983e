/*
 * Sends a share request to QQ through the Tencent SDK, built from a title, image URL and target
 * URL. The SDK instance is created only when ShareConfig returns a QQ app id. The context must be
 * an Activity because shareToQq casts it.
 */
package com.android.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

public final class QqShareHelper
{
  private Context context;
  private Tencent tencent;

  public QqShareHelper(Context context)
  {
    this.context = context;
    String str = ShareConfig.getQqAppId(this.context);

    if (str != null)
      this.tencent = Tencent.createInstance(str, this.context);
  }

  public final void shareToQq(String title, String imageUrl, String targetUrl)
  {
    Bundle params = new Bundle();

    params.putInt("req_type", 1);
    // Empty or null fields are left out of the bundle rather than sent blank.
    if (!TextUtils.isEmpty(title)) {
      params.putString("title", title);
    }

    if (!TextUtils.isEmpty(targetUrl)) {
      params.putString("targetUrl", targetUrl);
    }

    if (!TextUtils.isEmpty(imageUrl)) {
      params.putString("imageUrl", imageUrl);
    }

    this.tencent.shareToQQ((Activity)this.context, params, new QqShareListener(this));
  }
}
