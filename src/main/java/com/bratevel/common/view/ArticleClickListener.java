package com.bratevel.common.view;

import android.view.View;

/**
 * A tap on catalog row index opens that article through the owning DetailMuluView.
 */
final class ArticleClickListener implements View.OnClickListener {
    final DetailMuluView muluView;
    private final int index;

    ArticleClickListener(DetailMuluView detailMuluView, int i) {
        muluView = detailMuluView;
        index = i;
    }

    @Override
    public final void onClick(View v) {
        muluView.openArticle(index);
    }
}
