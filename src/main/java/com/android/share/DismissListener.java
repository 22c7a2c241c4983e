package com.android.share;

import android.content.DialogInterface;

/**
 * Dismiss callback of the loading dialog; nothing more happens when it closes.
 */
final class DismissListener implements DialogInterface.OnDismissListener {
  final LoadingDialog loadingDialog;

  DismissListener(LoadingDialog dialog) {
    this.loadingDialog = dialog;
  }

  public final void onDismiss(DialogInterface dialog) {
  }
}
