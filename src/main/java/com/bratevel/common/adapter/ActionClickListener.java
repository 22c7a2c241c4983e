package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.bean.ListItemBean;

/**
 * 动作点击事件，按条目类型分发。
 * 
 */
final class ActionClickListener implements View.OnClickListener {
    final InfoListAdapter3 adapter;
    private final ListItemBean currentBean;
    private final int position;

    ActionClickListener(InfoListAdapter3 adapter, ListItemBean currentBean, int position) {
        this.adapter = adapter;
        this.currentBean = currentBean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Types 8 and 9 both go to openZhuantiItem, with 2 and 1 respectively. Type 6 and any type not
        // listed here do nothing. Each type runs its own handler on the adapter.
        if (currentBean.type == 8) {
            adapter.openZhuantiItem(currentBean, 2);
        } else if (currentBean.type == 9) {
            adapter.openZhuantiItem(currentBean, 1);
        } else if (currentBean.type == 3) {
            adapter.openImageReader(currentBean);
        } else if (currentBean.type == 1) {
            adapter.openReaderAt(currentBean);
        } else if (currentBean.type == 4) {
            adapter.openLink(currentBean);
        } else if (currentBean.type == 5) {
            adapter.openBrowseOrLink(currentBean);
        } else if (currentBean.type == 6) {
            // 类型 6 不处理。
        } else if (currentBean.type == 7) {
            adapter.openReaderFromPosition(currentBean);
        } else if (currentBean.type == 10) {
            adapter.openSecondFragment(currentBean);
        }
    }
}
