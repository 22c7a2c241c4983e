package com.android.share;

import android.view.View;

/**
 * Closes the share edit screen without sharing.
 */
final class CloseClickListener implements View.OnClickListener {
  final ShareEditActivity activity;

  CloseClickListener(ShareEditActivity shareEditActivity) {
    this.activity = shareEditActivity;
  }

  public final void onClick(View view) {
    activity.finish();
  }
}
