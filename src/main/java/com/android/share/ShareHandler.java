/*
 * Runs on the delayed message posted by WeChatShareHelper.prepareShare. It closes the loading
 * dialog, then shares the fields that prepareShare stored.
 */
package com.android.share;

import android.os.Handler;
import android.os.Message;

final class ShareHandler extends Handler {
  final WeChatShareHelper owner;

  ShareHandler(WeChatShareHelper helper) {
    this.owner = helper;
  }

  public final void handleMessage(Message message) {
    owner.loadingDialog.dismiss();
    owner.shareWebpage(owner.title, owner.imagePath, owner.url, owner.scene);
  }
}
