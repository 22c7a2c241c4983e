/*
 * Album picker shown as a drop-down below an anchor view. It inflates the layout, resolves the
 * selected and normal divider colors, wraps the layout in a DropDownPanel, and feeds a ListView
 * through a ListAdapter. That adapter reads items, inflater, the colors and the callback straight
 * from this object. setItems swaps in a list of ImageAlbum entries, and the adapter redraws.
 */
package com.bratevel.media.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public final class SelectionHelper
{

    public SelectionHelper(Context context, SelectionCallback listener)
    {
        // With items null, the adapter reports zero rows until setItems is called.
        items = null;
        selectedColor = 0;
        normalColor = 0;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Resolves the colors once here, so rows use plain color values.
        this.selectedColor = context.getResources()
                .getColor(com.bratevel.R.color.album_selected);
        this.normalColor = context.getResources()
                .getColor(com.bratevel.R.color.album_normal);
        panelRoot = inflater.inflate(com.bratevel.R.layout.media_album_popup, null);
        overlayView = panelRoot.findViewById(com.bratevel.R.id.popup_background);
        panelView = panelRoot.findViewById(com.bratevel.R.id.popup_panel);
        listView = (ListView)panelRoot.findViewById(com.bratevel.R.id.album_list);
        
        // DropDownPanel measures panelView and creates the window with panelRoot as its content.
        panel = new DropDownPanel(panelRoot, overlayView, panelView);
        adapter = new ListAdapter(this);
        listView.setAdapter(adapter);
        // This replaces any overlay click handler set earlier, so an overlay tap closes the
        // drop-down at once and then calls onClosed.
        overlayView.setOnClickListener(new ListPanelCloseListener(this));
    }

    /**
     * Closes at once through DropDownPanel.close(), without the slide-up animation.
     */
    public final void hide()
    {
        panel.close();
    }

    /**
     * Opens the drop-down below the given anchor; does nothing if it is already open.
     */
    public final void show(View view)
    {
        panel.showBelow(view);
    }

    /**
     * Keeps a reference to the list, not a copy; the elements must be ImageAlbum, because the
     * adapter casts each one.
     */
    public final void setItems(List list)
    {
        items = list;
        adapter.notifyDataSetChanged();
    }

    List items;
    SelectionCallback listener;
    LayoutInflater inflater;
    private View panelRoot;
    private View overlayView;
    private View panelView;
    private ListView listView;
    private ListAdapter adapter;
    private DropDownPanel panel;
    /**
     * Divider color of the selected row; normalColor applies to the other rows.
     */
    int selectedColor;
    int normalColor;
}
