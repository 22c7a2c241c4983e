/*
 * List adapter that shows a title and thumbnail for each ContentBean in its list, inflating rows
 * from a layout and reusing them through a view holder kept in the row's tag. Each bind attaches a
 * fresh MagazineItemClickListener carrying that row's bean, so a tap reaches the owning
 * MyMagItemView for the bean currently shown.
 */
package com.bratevel.common.view;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ContentBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

final class MagazineItemAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to ContentBean; any other element type fails with
     * ClassCastException when read.
     */
    private List items;
    final MyMagItemView itemView;

    public MagazineItemAdapter(MyMagItemView twoViewItem) {
        this.itemView = twoViewItem;
    }


    private ContentBean getBean(int position) {
        return (ContentBean) items.get(position);
    }

    /**
     * Replaces the list and notifies observers so the host view rebinds its rows.
     */
    public final void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        MagazineItemHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(itemView.getContext()).inflate(
                    R.layout.list_fragment_twoview_item, null);
            holder = new MagazineItemHolder();
            holder.titleView = (TextView) view
                    .findViewById(R.id.list_fg_twoview_item_title_tv);
            holder.picView = (ImageView) view
                    .findViewById(R.id.list_fg_twoview_item_pic_iv);
            view.setTag(holder);
        } else {
            holder = (MagazineItemHolder) view.getTag();
        }
        ContentBean bean = getBean(position);
        holder.titleView.setText(bean.title);
        Log.e("any", "R.drawable.default_image_two..."
                + R.drawable.default_image_two);
        ImageHelper.displayImageDirect(holder.picView, bean.thumbnail);
        // The listener is replaced on every bind because a recycled row would otherwise keep its
        // previous bean.
        view.setOnClickListener(new MagazineItemClickListener(this,bean
        ));
        return view;
    }

}
