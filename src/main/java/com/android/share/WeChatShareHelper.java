/*
 * Shares a web page to WeChat as a chat or timeline message. prepareShare stores the arguments,
 * shows the loading dialog and posts a message delayed by one second. ShareHandler then dismisses
 * the dialog and calls shareWebpage with the stored fields. Without an app id the constructor only
 * shows a toast and api stays null, so shareWebpage builds the request but sends nothing.
 */
package com.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatShareHelper {
  String title;
  String imagePath;
  String url;
  String summary;
  int scene;
  Handler handler;
  LoadingDialog loadingDialog;
  private IWXAPI api;
  private Context context;
  private String appId;

  public WeChatShareHelper(Context context) {
    this.handler = new ShareHandler(this);
    this.context = context;
    appId = ShareConfig.getWechatAppId(this.context);
    if (appId == null)
      Toast.makeText(this.context, "微信appid配置异常", Toast.LENGTH_SHORT).show();
    else {
      api = WXAPIFactory.createWXAPI(this.context, appId);
      api.registerApp(appId);
    }
    this.loadingDialog = new LoadingDialog(this.context);
  }

  public final void shareWebpage(String title, String imagePath, String url, int scene) {
    Bitmap bitmap = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;

    // The thumbnail is scaled to 100x100 before conversion to bytes, and a missing path or
    // undecodable file gives no thumbnail.
    bitmap = bitmap != null ? Bitmap.createScaledBitmap(bitmap, 100, 100, true) : null;

    WXWebpageObject webpage = new WXWebpageObject();
    // URLs shorter than 20 characters are sent empty, so a 15-character link becomes "".
    webpage.webpageUrl = (url == null || url.length() < 20 ? "" : url);
    WXMediaMessage mediaMessage = new WXMediaMessage(webpage);
    mediaMessage.title = title;
    if (bitmap != null) {
      byte[] bytes = ShareConfig.bitmapToBytes(bitmap);
      mediaMessage.thumbData = bytes;
    }
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction id is "webpage" followed by the current millisecond count, so each request
    // gets its own id.
    req.transaction = new StringBuilder(String.valueOf("webpage")).append(
        System.currentTimeMillis()).toString();
    req.message = mediaMessage;
    // Scene 102 picks a chat session, and any other value posts to the timeline.
    if (scene == 102)
      req.scene = SendMessageToWX.Req.WXSceneSession;
    else {
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
    }

    if (api != null)
      api.sendReq(req);
  }

  public final void prepareShare(String title, String imagePath, String url, String summary, int scene) {
    this.title = title;
    this.imagePath = imagePath;
    this.url = url;
    this.summary = summary;
    this.scene = scene;
    loadingDialog.show();
    handler.sendEmptyMessageDelayed(0, 1000L);
  }
}
