/*
 * Share button handler that joins the edited text and webUrl with one space, so "hi" and "" give
 * "hi ", and passes the result to share.
 */
package com.android.share;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
  final ShareEditActivity activity;

  ShareClickListener(ShareEditActivity shareActivity) {
    this.activity = shareActivity;
  }

  public final void onClick(View view) {
    activity.share(activity.contentEdit.getText().toString() + " " + activity.webUrl);
  }
}
