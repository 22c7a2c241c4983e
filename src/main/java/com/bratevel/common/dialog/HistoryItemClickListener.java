/*
 * Runs a search for the clicked history entry. The row position indexes the adapter's history
 * array directly, and doSearch then saves that keyword back into history and hands it to
 * positiveDo.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog owner;

    HistoryItemClickListener(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    public final void onItemClick(AdapterView adapterview, View v, int i, long l) {
        owner.dialog.cancel();
        String s = owner.mHistoryListAdapter.getHistory()[i];
        owner.doSearch(s);
    }
}
