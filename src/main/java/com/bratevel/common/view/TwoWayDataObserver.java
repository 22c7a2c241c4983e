/*
 * Adapter observer for TwoWayView. Invalidation clears layout, selection, focus, item and recycler
 * state, and may snapshot the view's state. A later change restores that snapshot once if the
 * count grows from zero.
 */
package com.bratevel.common.view;

import android.database.DataSetObserver;
import android.os.Parcelable;

/**
 * 数据变化时保存或恢复状态并重新布局
 */
final class TwoWayDataObserver extends DataSetObserver {

    final TwoWayView view;
    /**
     * Snapshot taken on invalidation and consumed by the first qualifying onChanged.
     */
    private Parcelable savedState = null;

    private TwoWayDataObserver(TwoWayView twoWayView) {
        view = twoWayView;
    }

    @SuppressWarnings("all")
    TwoWayDataObserver(TwoWayView tw, byte dummy) {
        this(tw);
    }

    @Override
    public final void onChanged() {
        TwoWayView.clearPendingState(view);
        view.oldItemCount = view.itemCount;
        // Requires an attached adapter; a null one throws here.
        view.itemCount = view.getAdapter().getCount();
        // For example, invalidated with 10 items, the count becomes 0; a change to 12 restores the
        // snapshot, while a change from 0 to 0 only resyncs the selection.
        if (view.restoreEnabled && savedState != null && view.oldItemCount == 0 && view.itemCount > 0) {
            view.onRestoreInstanceState(savedState);
            savedState = null;
        } else {
            TwoWayView.syncSelectionState(view);
        }
        view.updateEmptyView();
        view.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        TwoWayView.clearPendingState(view);
        if (view.restoreEnabled) {
            savedState = view.onSaveInstanceState();
        }
        view.oldItemCount = view.itemCount;
        view.itemCount = 0;
        TwoWayView.clearLayoutRecords(view);
        TwoWayView.clearSelectionRange(view);
        TwoWayView.clearFocusState(view);
        TwoWayView.clearItemStates(view);
        TwoWayView.clearRecyclerPools(view);
        view.updateEmptyView();
        view.requestLayout();
    }

}
