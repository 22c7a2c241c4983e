/*
 * Lets the user compose a post from text plus media handed over through SharedData.pendingItems,
 * shown in a MediaGridAdapter grid. loadData takes the pending items, sets mode from the first
 * item's type and clears the shared slot; onActivityResult prepends newly picked items the same
 * way. Subclasses supply onPick, called when the add placeholder is tapped, and onSubmit, called
 * on confirm.
 */
package com.bratevel.media.capture;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.R;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.util.SharedData;
import com.bratevel.common.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaPickFragment extends BaseFragment {

    /**
     * Type of the first item; 3 when no media was handed over, in which case the grid is hidden.
     */
    int mode = 0;
    EditText inputEdit;
    /**
     * The fragment's own list, separate from the adapter's copy; RemoveClickListener removes from
     * both.
     */
    List items = null;
    private MediaGridAdapter adapter;
    private MyGridView gridView;
    private TextView cancelView;
    private TextView confirmView;
    private View.OnClickListener clickListener = new MediaPickClickListener(this);

    /**
     * num is the number of free slots, as computed by AddClickListener.
     */
    public abstract void onPick(int num, int mode);

    public abstract void onSubmit(String title, Object items, int type);

    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_media_pick, null);
    }

    @Override
    public final void bindViews(View view) {
        gridView = (MyGridView) view.findViewById(R.id.media_grid);
        cancelView = (TextView) view.findViewById(R.id.pick_cancel);
        confirmView = (TextView) view.findViewById(R.id.pick_confirm);
        inputEdit = (EditText) view.findViewById(R.id.pick_input);
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        adapter = new MediaGridAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    public final void loadData() {
        // bindViews must have run first, because this uses gridView and adapter.
        items = new ArrayList<Object>();
        List pendingItems = SharedData.pendingItems;
        if (null == pendingItems || pendingItems.isEmpty()) {
            // nothing handed over: text only, hide the grid
            mode = 3;
            gridView.setVisibility(View.GONE);
        } else {
            items.addAll(pendingItems);
            mode = ((MediaItem) items.get(0)).type;
            adapter.setItems(items);
        }
        // Clearing the static slot keeps the same items from being picked up a second time.
        SharedData.pendingItems = null;
    }

    @Override
    public final void onItemChosen(Object item) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            List pendingItems = SharedData.pendingItems;
            if (null != pendingItems && !pendingItems.isEmpty()) {
                // New items go to the front so mode follows the latest pick, and the adapter then
                // recopies the whole list.
                items.addAll(0, pendingItems);
                mode = ((MediaItem) items.get(0)).type;
                adapter.setItems(items);
            }

        }
        // Cleared on every result, including cancelled ones.
        SharedData.pendingItems = null;
        Log.e("msg", "onActivityResult...");
    }

}
