package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the umeng social SDK's authorisation store (not served by any registry): the
 * platforms authorised while the app runs.
 */
public class OauthHelper {
    private static final Set<SHARE_MEDIA> AUTHORIZED = EnumSet.noneOf(SHARE_MEDIA.class);

    public static boolean isAuthenticated(Context context, SHARE_MEDIA media) {
        return AUTHORIZED.contains(media);
    }

    public static void setAuthenticated(SHARE_MEDIA media) {
        AUTHORIZED.add(media);
    }
}
