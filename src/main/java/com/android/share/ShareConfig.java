package com.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * App ids and secrets of the share and sign-in platforms (placeholders, to be filled for a
 * release), and the small helpers the share code uses.
 */
public final class ShareConfig
{
  public static String getWechatAppId(Context context) {
    return "YOUR_WECHAT_APP_ID";
  }

  /** The WeChat app secret, for the token request. */
  public static String getAppSecret(Context context) {
    return "YOUR_WECHAT_APP_SECRET";
  }

  public static String getQqAppId(Context context) {
    return "YOUR_QQ_APP_ID";
  }

  public static String getQqAppKey(Context context) {
    return "YOUR_QQ_APP_KEY";
  }

  public static void showToast(Context context, String text) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }

  /**
   * JPEG bytes under the 32 KB WeChat allows for a thumbnail, lowering the quality step by step.
   */
  public static byte[] bitmapToBytes(Bitmap bitmap) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int quality = 100;
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    while (out.size() >= 32 * 1024 && quality > 10) {
      quality -= 10;
      out.reset();
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
    return out.toByteArray();
  }

  /**
   * Decodes an image file halved until its longer side is at most 1280 pixels; null when it
   * cannot be read.
   */
  public static Bitmap loadBitmap(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    int sample = 1;
    while (Math.max(options.outWidth, options.outHeight) / sample > 1280)
      sample *= 2;
    options.inJustDecodeBounds = false;
    options.inSampleSize = sample;
    return BitmapFactory.decodeFile(path, options);
  }
}
