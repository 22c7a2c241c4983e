/*
 * Caches the title TextView of a suggestion row so QuestListAdapter can rebind recycled rows
 * without a lookup.
 */
package com.bratevel.common.dialog;

import android.widget.TextView;

final class ViewHolder {
    TextView titleTv;
}
