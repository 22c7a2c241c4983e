/*
 * Feeds the search dialog's hot-word grid from a list of strings. Each cell shows one word and
 * searches for it when tapped.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;

final class HotGridAdapter extends BaseAdapter {
    private ArrayList hotWords;
    final SearchDialog owner;

    HotGridAdapter(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    public final void setHotWords(ArrayList arraylist) {
        // Stores the list as given; callers must notify the adapter afterwards, as LoadHotTask
        // does.
        hotWords = arraylist;
    }

    public final int getCount() {
        return hotWords != null ? hotWords.size() : 0;
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
    	View v = view;
        if (v == null) {
            v = owner.inflater.inflate(R.layout.item_search_hot_gridview_item, viewgroup, false);
        }
        MyNormalTextView hotWordTv = (MyNormalTextView) v.findViewById(R.id.item_search_hot_tv);
        // Elements are cast to String. getCount returns zero for a null list, so this line runs
        // only once a list is set.
        String hotString = (String) hotWords.get(i);
        hotWordTv.setText(hotString);
        // A new listener is attached on every bind, so a recycled cell always searches for the
        // word it currently shows.
        hotWordTv.setOnClickListener(new HotWordClickListener(this, hotString));
        return v;
    }
}
