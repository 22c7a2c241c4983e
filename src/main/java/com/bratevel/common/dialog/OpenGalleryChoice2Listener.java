/*
 * Cancels the dialog, then starts GalleryActivity for a result with extra "choose" set to 2. The
 * dialog's mContext must be an Activity for the cast to work.
 */
package com.bratevel.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bratevel.media.library.activity.GalleryActivity;

final class OpenGalleryChoice2Listener implements View.OnClickListener {
    final BaseDialog owner;

    OpenGalleryChoice2Listener(BaseDialog baseDialog) {
        owner = baseDialog;
    }

    public final void onClick(View v) {
        owner.dialog.cancel();
        Intent intent = new Intent(owner.mContext, GalleryActivity.class);
        // The request code is also 1 here, so only this extra tells the two choices apart.
        intent.putExtra("choose", 2);
        ((Activity) owner.mContext).startActivityForResult(intent, 1);
    }
}
