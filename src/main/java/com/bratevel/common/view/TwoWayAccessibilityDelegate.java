/*
 * Accessibility delegate for TwoWayView items. It maps the host view to an adapter position. When
 * the list and that item are enabled, it advertises select or clear-selection, click and
 * long-click actions. It performs them by changing the selection or calling performItemClick or
 * TwoWayView.performLongPress. Actions the base delegate handles are left to it.
 */
package com.bratevel.common.view;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.widget.ListAdapter;

final class TwoWayAccessibilityDelegate extends AccessibilityDelegateCompat {

    final TwoWayView view;

    private TwoWayAccessibilityDelegate(TwoWayView twoWayView) {
        view = twoWayView;
    }

    @SuppressWarnings("all")
    TwoWayAccessibilityDelegate(TwoWayView tw, byte dummy) {
        this(tw);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat delegate) {
        super.onInitializeAccessibilityNodeInfo(host, delegate);
        int position = view.getPositionForView(host);
        ListAdapter adapter = view.getAdapter();
        // Position -1 means the host is not an item of this list, so no actions are added.
        if (position != -1 && adapter != null && view.isEnabled() && adapter.isEnabled(position)) {
            if (position == view.getSelectedItemPosition()) {
                delegate.setSelected(true);
                // Codes 4, 8, 16 and 32 match the platform's select, clear-selection, click and
                // long-click action constants. A selected item offers only clearing, any other
                // item only selecting.
                delegate.addAction(8);
            } else {
                delegate.addAction(4);
            }
            if (view.isClickable()) {
                delegate.addAction(16);
                delegate.setClickable(true);
            }
            if (view.isLongClickable()) {
                delegate.addAction(32);
                delegate.setLongClickable(true);
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle arguments) {
        boolean handled = true;
        // If the base delegate handles the action, handled stays true and the item logic is
        // skipped.
        if (!super.performAccessibilityAction(host, action, arguments)) {
            int position = view.getPositionForView(host);
            ListAdapter adapter = view.getAdapter();
            if (position != -1 && adapter != null) {
                if (view.isEnabled() && adapter.isEnabled(position)) {
                    long id = view.getItemIdAtPosition(position);
                    switch (action) {
                        case 4:
                            // Selecting the already selected item returns false instead of
                            // reapplying it.
                            if (view.getSelectedItemPosition() != position) {
                                view.setSelection(position);
                            } else {
                                handled = false;
                            }
                            return handled;
                        case 8:
                            if (view.getSelectedItemPosition() == position) {
                                // Selection -1 clears it; clearing an item that is not selected
                                // returns false.
                                view.setSelection(-1);
                            } else {
                                handled = false;
                            }
                            return handled;
                        case 16:
                            if (!view.isClickable()) {
                                handled = false;
                            } else {
                                // The item id comes from getItemIdAtPosition, so listeners receive
                                // the adapter's id.
                                handled = view.performItemClick(host, position, id);
                            }
                            return handled;
                        case 32:
                            if (!view.isLongClickable()) {
                                handled = false;
                            } else {
                                handled = TwoWayView.performLongPress(view, host, position, id);
                            }
                            return handled;
                        default:
                            return false;
                    }

                }
                // A disabled list or item reports the action as not handled.
                handled = false;
            } else {
                handled = false;
            }
        }
        return handled;
    }

}
