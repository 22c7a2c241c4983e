package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the umeng social SDK's share image (not served by any registry): the image file.
 */
public class UMImage {
    private final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File asFileImage() {
        return file;
    }
}
