/*
 * Holds a grid tile's child views so a recycled row skips repeated findViewById lookups.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MagazineItemHolder {
    ImageView okIv;
    ImageView imageIv;
    TextView titleTv;
    View bgView;
    MagazineItemHolder() {
    }
}
