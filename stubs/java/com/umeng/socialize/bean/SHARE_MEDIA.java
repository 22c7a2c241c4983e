package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK's platforms (not served by any registry).
 */
public enum SHARE_MEDIA {
    SINA, QQ, TENCENT
}
