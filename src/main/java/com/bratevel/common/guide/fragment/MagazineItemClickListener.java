/*
 * Toggles one grid item: it removes the id from the adapter's shared map when present, otherwise
 * adds the bean under its id, then redraws the grid. Because the map is the fragment's mapMagz,
 * the change feeds straight into saving and the exit comparison.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;

import com.bratevel.common.bean.CategorySubBean;

final class MagazineItemClickListener implements View.OnClickListener {
    private final CategorySubBean bean;
    final MagazineGridAdapter adapter;

    MagazineItemClickListener(MagazineGridAdapter paramAdapter,
                              CategorySubBean paramCb) {
        this.adapter = paramAdapter;
        this.bean = paramCb;
    }

    public final void onClick(View paramView) {
        if (this.adapter.selectedBeans.get(this.bean.id) != null) {
            this.adapter.selectedBeans.remove(this.bean.id);
        } else {
            this.adapter.selectedBeans.put(this.bean.id, this.bean);
        }
        this.adapter.notifyDataSetChanged();
    }
}
