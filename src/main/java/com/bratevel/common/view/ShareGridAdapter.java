/*
 * Grid adapter for the share chooser. Five parallel arrays give each entry its label, icon,
 * analytics type and share id, all indexed by grid position. The share content (title, url,
 * description, image, article id) is stored for the ShareItemClickListener that each bound cell
 * gets with its position. The last entry is listed only when a module title is configured and an
 * article id is present.
 */
package com.bratevel.common.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

final class ShareGridAdapter extends BaseAdapter {


    private String[] labels;
    private int[] icons;
    String[] types;
    int[] ids;
    final ShareChooseView shareView;
    String title;
    String url;
    String description;
    String imageUrl;
    String articleId;

    public ShareGridAdapter(ShareChooseView shareChooseView, String title, String url, String description, String imageUrl, String articleId) {
        this.shareView = shareChooseView;
        // The fifth label is read from AppPrefs once here, while getCount rereads the title on
        // each call.
        labels = new String[]{"新浪微博", "微信", "朋友圈", "QQ好友",
                AppPrefs.getModuleTitle(shareChooseView.context)};
        icons = new int[]{R.drawable.ic_share_sina,
                R.drawable.ic_share_weixin, R.drawable.ic_share_friend,
                R.drawable.umeng_socialize_qq_on,
                R.drawable.ic_share_hudong};
        types = new String[]{"Weico", "WXSceneSession", "WXSceneTimeline",
                "qq", "hudong"};
        // Share ids handed to ShareChooseView.share, one per entry in the same order as the
        // labels.
        ids = new int[]{100, 102, 103, 104, 105};
        this.title = title;
        this.url = url;
        this.description = description;
        this.imageUrl = imageUrl;
        this.articleId = articleId;
    }


    @Override
    public final int getCount() {
        if (!TextUtils.isEmpty(AppPrefs.getModuleTitle
                (shareView.context)) && !TextUtils.isEmpty(articleId)) {
            return labels.length;
        }

        // Hiding the last entry keeps positions 0 to 3 aligned with every array; for example, an
        // empty article id gives 4 cells.
        return (labels.length - 1);
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View parent, ViewGroup view) {
        ShareViewHolder holder = null;
        // Here parent is the recycled cell and view is the grid; a null cell is inflated and its
        // holder stored in the tag.
        if (parent == null) {
            parent = LayoutInflater.from(shareView.context).inflate(R.layout
                    .share_grid_item_choose,
                    null);
            holder = new ShareViewHolder();
            holder.titleView = (TextView) parent.findViewById(R.id
                    .item_share_choose_tv);
            holder.iconView = (ImageView) parent.findViewById(R.id
                    .item_share_choose_iv);
            parent.setTag(holder);
        } else {
            holder = (ShareViewHolder) parent.getTag();
        }
        holder.titleView.setText(labels[position]);
        holder.iconView.setImageResource(icons[position]);
        parent.setOnClickListener(new ShareItemClickListener(this,position));
        return parent;
    }
}
