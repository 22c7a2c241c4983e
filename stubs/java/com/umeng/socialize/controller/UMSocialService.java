package com.umeng.socialize.controller;

import android.content.Context;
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
 * from its name), and a share reports done without sending. Answers come on the main thread.
 */
public class UMSocialService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String content) {
    }

    public void setShareMedia(UMImage image) {
    }

    public void directShare(Context context, final SHARE_MEDIA media, final SnsPostListener listener) {
        listener.onStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, 200);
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
