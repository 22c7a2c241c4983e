package com.bratevel.common.view;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one item row in ListfDetailMuluView.
 */
final class ItemHolder {
    View view;
    TextView titleView;
    TextView sourceView;
    View lineBottom;
}
