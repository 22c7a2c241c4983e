/*
 * On a tap, opens ActivityNavigator.openFoshan with the adapter's context when the adapter's
 * header bean target contains "culture"; any other target does nothing.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

/**
 * 文化栏目的点击监听器。
 * 
 */
final class CultureClickListener implements View.OnClickListener {
    final InfoListAdapter3 adapter;

    CultureClickListener(InfoListAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.headerBean.target.contains("culture")) {
            ActivityNavigator.openFoshan(adapter.context);
        }
    }
}
