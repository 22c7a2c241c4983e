/*
 * Holds the title and icon views of a share cell, kept in the cell's tag.
 */
package com.bratevel.common.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareViewHolder {

    TextView titleView;
    ImageView iconView;

}
