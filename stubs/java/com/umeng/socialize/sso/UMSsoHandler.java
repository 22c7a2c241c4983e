package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the umeng social SDK's SSO handler (not served by any registry). No platform app
 * is started for a sign-in here, so no result ever comes back to it.
 */
public abstract class UMSsoHandler {
    private final int requestCode;

    UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
