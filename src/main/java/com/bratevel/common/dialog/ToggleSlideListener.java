/*
 * Listener on the dim view that slides the panel closed.
 */
package com.bratevel.common.dialog;

import android.view.View;

/**
 * 点击遮罩时隐藏滑动面板的事件监听器
 * 
 */
final class ToggleSlideListener implements View.OnClickListener {
    final SlidePanel owner;

    ToggleSlideListener(SlidePanel panel) {
        owner = panel;
    }

    public final void onClick(View v) {
        owner.hide();
    }
}
