/*
 * Holds a row's cover image, title and divider views, so ListAdapter finds them once when a row is
 * inflated and reuses them when the row is recycled.
 */
package com.bratevel.media.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{

    ItemViewHolder(SelectionHelper selectionhelper)
    {
        helper = selectionhelper;
    }

    ImageView image;
    TextView title;
    View divider;
    final SelectionHelper helper;
}
