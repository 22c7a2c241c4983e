/*
 * Opens the image reader for one list item: it copies the item's title, aId and type into a new
 * RankBean, stores it in the global AppState.currentColumn, then calls
 * ActivityNavigator.openImageRead with both flags false. The global is set before the navigation
 * call.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;

/**
 * 设置当前栏目并打开阅读的点击监听器。
 * 
 */
final class OpenBookClickListener implements View.OnClickListener {
    final InfoListAdapter3 adapter;
    private final ListItemBean item;

    OpenBookClickListener(InfoListAdapter3 adapter, ListItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        RankBean bean = new RankBean();
        bean.title = item.title;
        bean.id = item.aId;
        bean.type = item.type;
        AppState.currentColumn = bean;
        ActivityNavigator.openImageRead(adapter.context, false, false);
    }
}
