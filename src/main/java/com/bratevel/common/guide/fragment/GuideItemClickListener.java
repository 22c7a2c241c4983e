/*
 * Toggles one category's selection when its row is tapped, keeping the host fragment's mapInfor
 * (keyed by id) and its selectBeans list in step. It then asks the adapter to rebind, so getView
 * redraws the highlight from the updated map.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.log.Logger;

import java.util.Iterator;

final class GuideItemClickListener implements View.OnClickListener
{
    final GuideAdapter      adapter;
    private final CategorySubBean bean;

    GuideItemClickListener(GuideAdapter guideAdapter, CategorySubBean bean){
        this.adapter = guideAdapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        // Every tap is recorded in doEvent under the item id, whether it selects or deselects.
        adapter.host.doEvent.put(bean.id, bean.id);
        if (adapter.host.mapInfor.get(bean.id) != null) {// 当前已经选中的
            adapter.host.mapInfor.remove(bean.id);

            Logger.error("mg", "selectBeans: " + adapter.host.selectBeans.size());
            // selectBeans is searched by id rather than by reference, and the loop stops at the
            // first match, so one tap removes at most one entry.
            for (Iterator<CategorySubBean> it = adapter.host.selectBeans.iterator(); it
                    .hasNext();) {
                CategorySubBean csb = it.next();
                if (csb.id.equals(bean.id)) {
                    it.remove();
                    break;
                }
            }
            Logger.error("mg", "selectBeans: " + adapter.host.selectBeans.size());
        } else {
            adapter.host.mapInfor.put(bean.id, bean);
            adapter.host.selectBeans.add(bean);
        }
        adapter.notifyDataSetChanged();

    }

}
