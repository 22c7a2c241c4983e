package com.umeng.socialize.sso;

/**
 * Stand-in for the umeng social SDK's Sina SSO handler (not served by any registry).
 */
public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5650);
    }
}
