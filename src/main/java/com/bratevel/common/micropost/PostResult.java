/*
 * Holds a parsed server reply. PostLoadTask loads url only when code is 1.
 */
package com.bratevel.common.micropost;

public final class PostResult {
    public int code;
    public String message;
    public int version;
    public String url;
}
