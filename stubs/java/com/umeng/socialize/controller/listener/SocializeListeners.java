/*
 * Declares the authorisation, user-data and share callbacks; each begins with onStart.
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/**
 * Stand-in for the umeng social SDK's listeners (not served by any registry).
 */
public class SocializeListeners {
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA media);

        void onComplete(Bundle value, SHARE_MEDIA media);

        void onError(SocializeException e, SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);
    }

    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA media, int status);
    }
}
