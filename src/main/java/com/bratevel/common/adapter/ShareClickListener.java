/*
 * On a tap, passes the adapter's context and the bound list item to ShareHelper.share.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.util.ShareHelper;

/**
 * 分享监听器。
 * 
 */
final class ShareClickListener implements View.OnClickListener {
    final InfoListAdapter3 adapter;
    private final ListItemBean item;

    ShareClickListener(InfoListAdapter3 adapter, ListItemBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.share(adapter.context, item);
    }
}
