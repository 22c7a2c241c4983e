package com.bratevel.media.view;

import android.graphics.drawable.Drawable;

/**
 * Told by CoverLayout when another frame is chosen as the cover.
 */
public interface DrawableCallback {
    void onCoverChanged(Drawable drawable);
}
