/*
 * Feeds MagazineGuideFragment's grid with CategorySubBean rows given through setItems. The
 * selection map passed in is the fragment's own mapMagz, so toggles made by
 * MagazineItemClickListener are seen directly by the fragment's save and exit logic. Each tile
 * shows the name and either a bundled drawable named from magR plus the id or a lazily loaded
 * icon. A theme-coloured title, an overlay and a check mark appear when the id is in the map.
 */
package com.bratevel.common.guide.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.CategorySubBean;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.ResourceHelper;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;
import java.util.Map;

final class MagazineGridAdapter extends BaseAdapter {
    private List items;
    /**
     * Keys are category ids; a non-null value means the item is selected.
     */
    Map selectedBeans;
    final MagazineGuideFragment fragment;
    private int blackColor;
    private int themeColor;

    public MagazineGridAdapter(MagazineGuideFragment fragment,
                               Map selectedBeans) {
        super();
        this.fragment = fragment;
        this.selectedBeans = selectedBeans;
        this.themeColor = CommonUtils.getThemeColor(fragment.getActivity());
        // Both colours are resolved once here, so the fragment must be attached when the adapter
        // is built.
        blackColor = fragment.getResources().getColor(R.color.black);
    }

    public final CategorySubBean getBean(int position) {
        // Expects items to be set and position in range; getCount reports 0 while items is null.
        return (CategorySubBean) items.get(position);
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return getBean(position);
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Every position reports type 1, which the switches in getView handle in their default branch.
     */
    public final int getItemViewType(int position) {
        return 1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        MagazineItemHolder dfHolder = null;
        MagazineItemHolder mzItemHolder = null;
        // A new view gets a holder stored as its tag; a recycled view reuses that holder, which
        // avoids repeated findViewById calls.
        if (convertView == null) {
            switch (type) {
                case 0:
                    dfHolder = new MagazineItemHolder();
                    convertView = fragment.act.getLayoutInflater().inflate(
                            R.layout.list_guide_default_item, null);
                    dfHolder.titleTv = (TextView) convertView
                            .findViewById(R.id.list_guide_default_title_tv);
                    convertView.setTag(dfHolder);
                    break;
                default:
                    mzItemHolder = new MagazineItemHolder();
                    convertView = fragment.act.getLayoutInflater().inflate(
                            R.layout.list_guide_item, null);
                    convertView.setTag(mzItemHolder);
                    mzItemHolder.imageIv = (ImageView) convertView
                            .findViewById(R.id.list_guide_img_iv);
                    mzItemHolder.titleTv = (TextView) convertView
                            .findViewById(R.id.list_guide_title_tv);
                    mzItemHolder.bgView = convertView
                            .findViewById(R.id.list_guide_bg_view);
                    mzItemHolder.okIv = (ImageView) convertView
                            .findViewById(R.id.list_guide_ok_iv);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    dfHolder = (MagazineItemHolder) convertView.getTag();
                    break;
                default:
                    mzItemHolder = ((MagazineItemHolder) convertView.getTag());
                    break;
            }

        }
        CategorySubBean bean = getBean(position);
        switch (type) {
            case 0:
                dfHolder.titleTv.setText(bean.name);
                break;
            default:
                // Everything is reset to the unselected look first, because a recycled view may
                // still show another row's selection.
                mzItemHolder.titleTv.setBackgroundColor(blackColor);
                // Alpha 150 out of 255 makes the black title background translucent over the
                // image.
                mzItemHolder.titleTv.getBackground().setAlpha(150);
                mzItemHolder.bgView.setVisibility(View.GONE);
                mzItemHolder.okIv.setVisibility(View.GONE);
                mzItemHolder.titleTv.setText(bean.name);
                // The drawable name is magR followed by the id, so id 12 looks up m_12; a result
                // of 0 is taken as no bundled drawable, and the icon is loaded lazily instead.
                int resId = ResourceHelper.getDrawableId(fragment.act,
                        new StringBuilder(String.valueOf(fragment.magR)).append(
                                bean.id).toString());
                if (resId != 0) {
                    mzItemHolder.imageIv.setImageResource(resId);
                } else {
                    ImageHelper.displayImageLazy(mzItemHolder.imageIv, bean.icon);
                }
                // Only presence in the shared map decides the highlight.
                if (selectedBeans.get(bean.id) != null) {
                    mzItemHolder.titleTv.setBackgroundColor(themeColor);
                    mzItemHolder.bgView.setVisibility(View.VISIBLE);
                    mzItemHolder.okIv.setVisibility(View.VISIBLE);
                }
                break;
        }
        // A fresh listener on each bind makes a click toggle the bean now shown, not one from an
        // earlier position of a recycled view.
        convertView.setOnClickListener(new MagazineItemClickListener(this, bean));
        return convertView;
    }

    public final int getViewTypeCount() {
        return 2;
    }
}
