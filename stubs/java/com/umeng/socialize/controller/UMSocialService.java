package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the umeng social SDK's service (not served by any registry). No outside host is
 * reached: an authorisation answers with a stand-in account of the platform (uid and nickname made
 * from its name). A share hands the text and image it was given to the platform's app on the device
 * (an ACTION_SEND aimed at its package) and reports 200 when that app is there, a failure when it
 * is not. Answers come on the main thread.
 */
public class UMSocialService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String content;
    private UMImage image;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMImage image) {
        this.image = image;
    }

    public void directShare(Context context, final SHARE_MEDIA media, final SnsPostListener listener) {
        listener.onStart();
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(media == SHARE_MEDIA.SINA ? "com.sina.weibo"
                : media == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.WBlog");
        send.setType(image == null ? "text/plain" : "image/*").putExtra(Intent.EXTRA_TEXT, content);
        if (image != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.asFileImage()));
        }
        final boolean installed = send.resolveActivity(context.getPackageManager()) != null;
        if (installed) {
            context.startActivity(send);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // any status but 200 is a failure to the listeners
                listener.onComplete(media, installed ? 200 : 40000);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA media, final UMAuthListener listener) {
        listener.onStart(media);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OauthHelper.setAuthenticated(media);
                Bundle value = new Bundle();
                value.putString("uid", uid(media));
                listener.onComplete(value, media);
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA media, final UMDataListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("uid", uid(media));
                info.put("screen_name", media.name().toLowerCase() + "_user");
                listener.onComplete(200, info);
            }
        });
    }

    private static String uid(SHARE_MEDIA media) {
        return media.name().toLowerCase() + "_uid";
    }
}
