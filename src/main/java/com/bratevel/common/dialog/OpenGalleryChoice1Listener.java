/*
 * Cancels the dialog, then starts GalleryActivity for a result with extra "choose" set to 1. The
 * dialog's mContext must be an Activity for the cast to work.
 */
package com.bratevel.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratevel.media.library.activity.GalleryActivity;

final class OpenGalleryChoice1Listener implements View.OnClickListener {
    final BaseDialog owner;

    OpenGalleryChoice1Listener(BaseDialog baseDialog) {
        owner = baseDialog;
    }

    public final void onClick(View v) {
        owner.dialog.cancel();
        Intent intent = new Intent(owner.mContext, GalleryActivity.class);
        // Both gallery listeners use request code 1, and only this extra differs between them.
        intent.putExtra("choose", 1);
        ((Activity) owner.mContext).startActivityForResult(intent, 1);
    }
}
