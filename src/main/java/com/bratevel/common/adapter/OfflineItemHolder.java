/*
 * Caches one offline row's pdf part, tw part, title text and bottom line so getView looks them up
 * once.
 */
package com.bratevel.common.adapter;

import android.view.View;
import android.widget.TextView;

import com.bratevel.newcustom.view.OfflineItemRelativaLayout;

/**
 * 封装的holder
 * 
 */
final class OfflineItemHolder {
    OfflineItemRelativaLayout pdfLayout;
    OfflineItemRelativaLayout twLayout;
    TextView titleView;
    View bottomLine;
}
