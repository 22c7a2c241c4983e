/*
 * Click handler for one hot-word cell. It reaches the SearchDialog through the adapter's owner and
 * runs doSearch with the word captured when the cell was bound.
 */
package com.bratevel.common.dialog;

import android.view.View;

final class HotWordClickListener implements View.OnClickListener {
    final HotGridAdapter owner;
    private final String hotString;

    HotWordClickListener(HotGridAdapter hotgridadapter, String s) {
        owner = hotgridadapter;
        hotString = s;
    }

    public final void onClick(View v) {
        owner.owner.doSearch(hotString);
    }
}
