/*
 * Loads hot words from DataRepository off the main thread and publishes them to the search
 * dialog's grid.
 */
package com.bratevel.common.dialog;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadHotTask extends AsyncTask {
    final SearchDialog owner;
    private final boolean refreshAfter;

    LoadHotTask(SearchDialog searchdialog, boolean flag) {
        owner = searchdialog;
        refreshAfter = flag;
    }

    protected final Object doInBackground(Object aobj[]) {
        return owner.lManager.loadHotMagazines(refreshAfter);
    }

    /**
     * A cancelled task leaves the grid alone. A task started with true chains a second load with
     * false after showing its result, so showSearchPw fills the grid twice; the chained load does
     * not chain again.
     */
    protected final void onPostExecute(Object obj) {
        ArrayList arraylist = (ArrayList) obj;
        super.onPostExecute(arraylist);
        if (!isCancelled()) {
            owner.mHotGirdAdapter.setHotWords(arraylist);
            owner.mHotGirdAdapter.notifyDataSetChanged();
            if (refreshAfter)
                owner.loadHotTask(false);
        }
    }
}
