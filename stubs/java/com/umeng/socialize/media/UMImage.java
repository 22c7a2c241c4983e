package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the umeng social SDK's share image (not served by any registry).
 */
public class UMImage {
    public UMImage(Context context, File file) {
    }
}
