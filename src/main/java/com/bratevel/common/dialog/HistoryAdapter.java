/*
 * Supplies the search dialog's history list from a String array and keeps the clean-history
 * label's visibility in step with that array.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

final class HistoryAdapter extends BaseAdapter {
    private String history[];
    final SearchDialog owner;

    HistoryAdapter(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    /**
     * Shows the label only for a non-null, non-empty array; null or length zero hides it.
     * owner.cleanHistoryTv must already be assigned, and callers call notifyDataSetChanged
     * themselves.
     */
    public final void setHistory(String as[]) {
        history = as;
        if (as != null && history.length != 0) {
            owner.cleanHistoryTv.setVisibility(View.VISIBLE);
        } else {
            owner.cleanHistoryTv.setVisibility(View.GONE);
        }
    }

    public final String[] getHistory() {
        return history;
    }

    public final int getCount() {
        // A null array counts as zero rows, so getView is never asked for a row.
        return history != null ? history.length : 0;
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
    	View v = view;
        // Reuses the recycled row when one is passed in; otherwise it inflates a new one.
        if (v == null) {
            v = owner.inflater.inflate(R.layout.item_search_mohu_list, viewgroup, false);
        }
        MyNormalTextView titleTv = (MyNormalTextView) v.findViewById(R.id.item_magzine_search_list_tv_title);
        titleTv.setText(history[i]);
        return v;
    }
}
