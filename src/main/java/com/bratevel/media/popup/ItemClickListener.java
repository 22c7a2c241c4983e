/*
 * Row click handler for the album list, created in each getView call with that row's position. A
 * click on a row other than the selected one starts the panel's animated hide, reports the album,
 * moves the highlight and redraws the list.
 */
package com.bratevel.media.popup;

import android.view.View;

final class ItemClickListener
        implements View.OnClickListener
{

    ItemClickListener(ListAdapter listadapter, int i)
    {
        adapter = listadapter;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        // A click on the row that is already selected does nothing.
        if(adapter.selectedIndex != position)
        {
            // Starts the slide-up first, then the callback receives the ImageAlbum and its index.
            adapter.panel.hide();
            adapter.panel.listener.onItemSelected(adapter.getBean(position), position);
            // The new index is stored after the callback, then notifyDataSetChanged redraws the
            // divider colors.
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    final ListAdapter adapter;
    private final int position;
}
