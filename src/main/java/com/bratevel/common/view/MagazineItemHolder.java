package com.bratevel.common.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one magazine row in MagazineItemAdapter, kept in the row's tag.
 */
final class MagazineItemHolder {
    TextView titleView;
    ImageView picView;
}
