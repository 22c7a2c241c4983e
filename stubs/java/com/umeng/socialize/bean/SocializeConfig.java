package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the umeng social SDK's configuration (not served by any registry): the SSO
 * handlers by their request codes, one set for the whole app.
 */
public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();
    private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }
}
