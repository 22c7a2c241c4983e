/*
 * Adapter for the fuzzy-search suggestion list. Each row shows the value of one KeyValueBean and
 * reuses a ViewHolder kept in the row's tag.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.common.bean.KeyValueBean;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;

final class QuestListAdapter extends BaseAdapter {
    private ArrayList quests;
    final SearchDialog owner;

    QuestListAdapter(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    public final ArrayList getQuests() {
        return quests;
    }

    /**
     * Stores the list as given; LoadStateBeanTask calls notifyDataSetChanged right after this.
     */
    public final void setQuests(ArrayList quests) {
		this.quests = quests;
	}

	public final int getCount() {
        return quests != null ? quests.size() : 0;
    }

    public final Object getItem(int i) {
        return null;
    }

    public final long getItemId(int i) {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
    	View v = view;
        ViewHolder holder;
        // A new row creates and tags its holder once, and a recycled row reads the holder back,
        // skipping the findViewById lookup.
        if (v == null) {
            v = owner.inflater.inflate(R.layout.item_search_mohu_list, viewgroup, false);
            holder = new ViewHolder();
            holder.titleTv = (TextView) v.findViewById(R.id.item_magzine_search_list_tv_title);
            v.setTag(holder);
        } else {
			holder = (ViewHolder) v.getTag();
		}
        // Elements must be KeyValueBean, or this cast fails.
        KeyValueBean bean = (KeyValueBean) quests.get(i);
        holder.titleTv.setText(bean.value);
        return v;
    }
}
