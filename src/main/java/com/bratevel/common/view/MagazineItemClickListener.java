package com.bratevel.common.view;

import android.view.View;

import com.bratevel.common.bean.ContentBean;

/**
 * Keeps the bean bound at getView time. A tap passes its magazineId, and whether isInner equals 1,
 * to the owning MyMagItemView.
 */
final class MagazineItemClickListener implements View.OnClickListener {
    private final ContentBean item;
    final MagazineItemAdapter adapter;

    MagazineItemClickListener(MagazineItemAdapter magazineItemAdapter, ContentBean bean) {
        this.adapter=magazineItemAdapter;
        this.item = bean;
    }

    @Override
    public final void onClick(View v) {
        adapter.itemView.openMagazineDetail(item.magazineId, (item.isInner == 1));
    }
}
