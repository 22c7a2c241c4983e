package com.bratevel.common.view;

import android.view.View;

/**
 * A tap on item row index opens that article through the owning ListfDetailMuluView.
 */
final class ItemClickListener implements View.OnClickListener {
    final ListfDetailMuluView muluView;
    private final int index;

    ItemClickListener(ListfDetailMuluView listfDetailMuluView, int i) {
        muluView = listfDetailMuluView;
        index = i;
    }

    @Override
    public final void onClick(View v) {
        muluView.openArticle(index);
    }
}
