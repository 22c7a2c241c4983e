/*
 * Handles a tap on a search suggestion. The row position indexes the adapter's KeyValueBean list,
 * and that bean's value, the text the row displays, becomes the keyword passed to doSearch.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.bratevel.common.bean.KeyValueBean;

final class QuestItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDialog owner;

    QuestItemClickListener(SearchDialog searchdialog) {
        owner = searchdialog;
    }

    public final void onItemClick(AdapterView adapterview, View v, int i, long l) {
        KeyValueBean bean = (KeyValueBean) owner.mQuestListAdapter.getQuests().get(i);
        owner.doSearch(bean.value);
    }
}
