package com.android.dooland;

import java.io.File;

/**
 * Stand-in for the content-protection library that locks downloaded magazine files to the
 * device (not served by any registry). Files stay as they are: locking and unlocking leave
 * them untouched and report success for a file that is there. The device check before a PDF
 * opens stays with the caller.
 */
public class AndroidCode {
    private static final AndroidCode INSTANCE = new AndroidCode();

    public static AndroidCode getInstance() {
        return INSTANCE;
    }

    /** The licence key of a device code. */
    public String os(String deviceCode) {
        return deviceCode;
    }

    /** The content key for a new lock. */
    public String gs() {
        return "";
    }

    /** Locks a file with the content key under the licence. */
    public boolean optp(String path, String content, String licence) {
        return new File(path).isFile();
    }

    /** Unlocks a file with the licence key. */
    public boolean op(String path, String key) {
        return new File(path).isFile();
    }
}
