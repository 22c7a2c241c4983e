/*
 * Clears the saved search history by writing an empty string to preferences and shows a toast. It
 * then empties the history list, and passing null to setHistory also hides the clean-history
 * label.
 */
package com.bratevel.common.dialog;

import android.view.View;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;

final class ClearHistoryClickListener implements View.OnClickListener {
    final SearchDialog owner;

    ClearHistoryClickListener(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    public final void onClick(View v) {
        AppPrefs.setSearchHistory(owner.mContext, "");
        CommonUtils.showToastMessage(owner.mContext, "清理成功");
        owner.mHistoryListAdapter.setHistory(null);
        owner.mHistoryListAdapter.notifyDataSetChanged();
    }
}
