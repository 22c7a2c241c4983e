/*
 * Runs a fuzzy magazine search for one keyword off the main thread and fills the suggestion list
 * with the result.
 */
package com.bratevel.common.dialog;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

final class LoadStateBeanTask extends AsyncTask {
    final SearchDialog owner;
    private final String keyword;

    LoadStateBeanTask(SearchDialog searchdialog, String s) {
        owner = searchdialog;
        keyword = s;
    }

    protected final Object doInBackground(Object aobj[]) {
        return owner.lManager.fuzzySearchMagazines(keyword);
    }

    protected final void onPostExecute(Object obj) {
        ArrayList arraylist = (ArrayList) obj;
        super.onPostExecute(arraylist);
        // A null result changes nothing. A non-empty list makes the suggestion list visible. An
        // empty list still replaces the adapter's data but leaves visibility as it was, so a list
        // hidden by the clear icon stays hidden.
        if (!isCancelled() && arraylist != null) {
        	if(arraylist.size() > 0) {
        		owner.mListView.setVisibility(View.VISIBLE);
        	}
            owner.mQuestListAdapter.setQuests(arraylist);
            owner.mQuestListAdapter.notifyDataSetChanged();
        }
    }
}
