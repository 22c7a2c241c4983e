/*
 * Posted with a delay after the search dialog opens, to hide the soft keyboard. It casts the
 * dialog's context to Activity, so that context must be an Activity.
 */
package com.bratevel.common.dialog;

import android.app.Activity;

import com.bratevel.common.util.KeyboardUtil;

final class HideSoftInputRunnable implements Runnable {
    final SearchDialog owner;

    HideSoftInputRunnable(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    public final void run() {
        KeyboardUtil.hideSoftInput((Activity) owner.mContext);
    }
}
