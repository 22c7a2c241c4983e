package com.umeng.socialize.bean;

/**
 * Stand-in for the umeng social SDK's service kinds (not served by any registry).
 */
public enum RequestType {
    SOCIAL
}
