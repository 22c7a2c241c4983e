/*
 * Adapter that shows SelectionHelper.items as album rows: each row has the cover image, the name
 * with the image count, and a divider colored by selection. Rows are inflated once and then
 * recycled through an ItemViewHolder stored in the view tag. Each bind attaches a new
 * ItemClickListener that changes selectedIndex and reports the choice to the SelectionHelper's
 * callback.
 */
package com.bratevel.media.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.bean.ImageAlbum;
import com.bratevel.media.bean.ImageDataSubBean;

final class ListAdapter extends BaseAdapter
{

    ListAdapter(SelectionHelper selectionhelper)
    {
		// Row 0 is highlighted until the user picks another row.
		selectedIndex = 0;
        panel = selectionhelper;
    }

    public final ImageAlbum getBean(int i)
    {
        // Each element must be an ImageAlbum; any other type makes the cast throw.
        return (ImageAlbum)panel.items.get(i);
    }

    @Override
    public final int getCount()
    {
        // A null list, which is the state before setItems is first called, shows zero rows.
        return panel.items != null ? panel.items.size() : 0;
    }

    @Override
    public final Object getItem(int i)
    {
        return getBean(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The position doubles as the id.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ItemViewHolder itemviewholder;
        if(view == null)
        {
            // Inflates without a parent, so layout params from the row's root are not applied.
            view = panel.inflater.inflate(com.bratevel.R.layout.media_album_item, null);
            itemviewholder = new ItemViewHolder(panel);
            itemviewholder.image = (ImageView)view.findViewById(com.bratevel.R.id.album_cover);
            itemviewholder.title = (TextView)view.findViewById(com.bratevel.R.id.album_name);
            itemviewholder.divider = view.findViewById(com.bratevel.R.id.album_divider);
            // Later calls get these views back from the tag instead of looking them up again.
            view.setTag(itemviewholder);
        } else
        {
            itemviewholder = (ItemViewHolder)view.getTag();
        }
        ImageAlbum imagealbum = getBean(i);
        // The album's first image is its cover, so every album needs at least one image or get(0)
        // throws.
        ImageHelper.displayImage(itemviewholder.image, ((ImageDataSubBean)getBean(i).images.get(0)).path);
        // The title reads as name(count); an album named Camera with 12 images shows Camera(12).
        itemviewholder.title.setText((new StringBuilder(
                String.valueOf(imagealbum.name))).append("(").append(imagealbum.images.size()).append(")").toString());
        // The divider is reset to the normal color on every bind, because a recycled row may still
        // carry the highlight.
        itemviewholder.divider.setBackgroundColor(panel.normalColor);
        if(selectedIndex == i)
        	itemviewholder.divider.setBackgroundColor(panel.selectedColor);
        // A new listener is attached on each bind, so a recycled view reports its current position
        // and not its old one.
        view.setOnClickListener(new ItemClickListener(this, i));
        return view;
    }

    final SelectionHelper panel;
    /**
     * Index of the highlighted row; ItemClickListener updates it.
     */
    public int selectedIndex;
}
