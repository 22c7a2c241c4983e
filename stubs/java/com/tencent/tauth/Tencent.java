package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK (not served by any registry). A share hands the title, link and
 * image URL it was given to the QQ app on the device (an ACTION_SEND aimed at its package) and
 * reports complete when that app is there, an error when it is not; answers come on the main
 * thread.
 */
public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        String text = params.getString("title", "") + " " + params.getString("targetUrl", "");
        String image = params.getString("imageUrl");
        Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq")
                .setType(image == null ? "text/plain" : "image/*").putExtra(Intent.EXTRA_TEXT, text.trim());
        if (image != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        }
        final boolean installed = send.resolveActivity(activity.getPackageManager()) != null;
        if (installed) {
            activity.startActivity(send);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (installed) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(new UiError(-1, "QQ is not installed", null));
                }
            }
        });
    }
}
