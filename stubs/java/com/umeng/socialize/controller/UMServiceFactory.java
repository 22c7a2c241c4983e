package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

/**
 * Stand-in for the umeng social SDK's service factory (not served by any registry).
 */
public class UMServiceFactory {
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService();
    }
}
