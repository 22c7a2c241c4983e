/*
 * Backs a list of selectable guide categories. setItems supplies the rows and getView binds each
 * one through a cached holder. Each row gets a click listener that toggles its id in the host
 * fragment's mapInfor and selectBeans, then asks this adapter to redraw. Selection state lives
 * only in the host fragment, so every bind re-reads a row's highlight from mapInfor. Row images
 * come from a drawable found by the key host.infoR plus the item id when one exists, and otherwise
 * from a lazy load of the item's icon.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.ResourceHelper;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

final class GuideAdapter extends BaseAdapter
{
    /**
     * Fragment that owns the selection maps and the activity used to inflate rows; the click
     * listener reaches those maps through this field.
     */
    final InfoGuideFragment host;
    /**
     * Raw list whose elements are cast to CategorySubBean in getBean; it stays null until setItems
     * is called, and getCount treats null as zero rows.
     */
    private List    items;                                          // 导读内容

    /**
     * Both colors are read only in the constructor, so a theme change after construction is not
     * picked up by rows bound later.
     */
    private int     selectedColor, normalColor;                     // 选中，默认
                                                                    // 背景颜色

    public GuideAdapter(InfoGuideFragment infoGuideFragment) {
        host = infoGuideFragment;
        selectedColor = CommonUtils.getThemeColor(host.getActivity());
        normalColor = host.getResources().getColor(R.color.black);
    }

    /**
     * The cast is unchecked: an element of another type throws ClassCastException here, and a
     * position outside the list throws from List.get.
     */
    private CategorySubBean getBean(int position) {
        return (CategorySubBean) items.get(position);
    }

    /**
     * Stores the given list reference and triggers a full rebind; passing null makes the list show
     * no rows.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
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
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View convert = convertView;
        GuideItemHolder viewHolder = null;
        // The type chosen here decides both which layout is inflated and which holder is read back
        // from the tag, so a recycled view must have been built for the same type.
        int type = getItemViewType(position);
        GuideItemHolder headerHolder = null;

        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its child views are looked up and cached in a holder stored as the view's tag.
        if (convert == null) {
            switch (type) {
                case 0:// head

                    headerHolder = new GuideItemHolder();
                    convert = host.act.getLayoutInflater().inflate(
                            R.layout.list_guide_default_item, null);
                    headerHolder.title = (TextView) convert
                            .findViewById(R.id.list_guide_default_title_tv);
                    convert.setTag(headerHolder);
                    break;

                default:
                    viewHolder = new GuideItemHolder();
                    convert = host.act.getLayoutInflater().inflate(R.layout.list_guide_item, null);
                    convert.setTag(viewHolder);
                    viewHolder.image = (ImageView) convert
                            .findViewById(R.id.list_guide_img_iv);
                    viewHolder.title = (TextView) convert
                            .findViewById(R.id.list_guide_title_tv);
                    viewHolder.background = convert
                            .findViewById(R.id.list_guide_bg_view);
                    viewHolder.okIcon = (ImageView) convert
                            .findViewById(R.id.list_guide_ok_iv);
                    break;
            }
        } else {
            switch (type) {
                case 0:// head

                    headerHolder = (GuideItemHolder) convert.getTag();
                    break;

                default:
                    viewHolder = (GuideItemHolder) convert.getTag();
                    break;
            }
        }

        final CategorySubBean data = getBean(position);

        switch (type) {
            case 0:// head

                headerHolder.title.setText(data.name);
                break;

            default:
                // 属于选中的，其他为默认
                viewHolder.title.setBackgroundColor(normalColor);
                // Alpha 150 out of 255 leaves the black title background partly see-through;
                // together with hiding the overlay and tick, this clears any selected look left
                // over from the item the recycled row showed before.
                viewHolder.title.getBackground().setAlpha(150);
                viewHolder.background.setVisibility(View.GONE);
                viewHolder.okIcon.setVisibility(View.GONE);

                viewHolder.title.setText(data.name);
                Logger.error("mg", "getView : csb._id ..." + data.id);

                // A lookup result of 0 means no drawable matches host.infoR followed by the item
                // id, so the image is loaded lazily from data.icon instead.
                int resId = ResourceHelper.getDrawableId(host.act, host.infoR + data.id);
                if(resId != 0){
                    viewHolder.image.setImageResource(resId);
                }else{
                    ImageHelper.displayImageLazy(viewHolder.image, data.icon);
                }


                // An item counts as selected when mapInfor holds an entry for its id, and only
                // then are the theme color, overlay and tick applied.
                if (host.mapInfor.get(data.id) != null) {// 是否是选择的
                    viewHolder.title.setBackgroundColor(selectedColor);
                    viewHolder.background.setVisibility(View.VISIBLE);
                    viewHolder.okIcon.setVisibility(View.VISIBLE);
                }
                break;
        }

        // A new listener is attached on every bind, so a recycled row always toggles the item it
        // currently shows, not the item it was first built for.
        convert.setOnClickListener(new GuideItemClickListener(this, data));
        return convert;
    }

}
