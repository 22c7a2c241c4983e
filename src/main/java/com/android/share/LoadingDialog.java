/*
 * Wraps a cancelable, themed Dialog that shows the loading layout. show and dismiss check
 * isShowing first, so repeated calls are harmless and callers need not track whether it is
 * visible.
 */
package com.android.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.resids.LayoutIds;
import com.android.resids.StyleIds;

public final class LoadingDialog
{
  public Dialog dialog;

  public LoadingDialog(Context context) {
    View view = LayoutInflater.from(context).inflate(LayoutIds.loadingLayout, null);

    Dialog dialog = new Dialog(context, StyleIds.dialogTheme);
    dialog.setContentView(view);
    // The back key can close it, and the dismiss listener set next is notified however it closes.
    dialog.setCancelable(true);
    dialog.setOnDismissListener(new DismissListener(this));
    this.dialog = dialog;
  }

  public final void dismiss() {
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
  }

  public final void show() {
    if ((this.dialog != null) && (!this.dialog.isShowing()))
      this.dialog.show();
  }
}
