/*
 * Feeds a ListView with comment rows built from a list of CommentBean objects, filled through
 * setComments, addComment or addComments, each of which calls notifyDataSetChanged. getView
 * inflates item_magzine_comment_list only for a new view, caches its widgets in a
 * CommentViewHolder, then binds name, date, content, avatar, delete button and divider for the
 * row. The night-mode flag is read once in the constructor and only colours the content text of
 * newly inflated rows. A delete tap goes through a CommentDeleteListener to the
 * CommentActionListener set by setActionListener.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.CommentBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends BaseAdapter {

    private Context context;
    CommentActionListener actionListener;

    /**
     * Raw list of CommentBean, null until a setter or add method supplies one; getCount treats
     * null as empty, so getView is never asked for a row then.
     */
    private List comments;

    LayoutInflater inflater;

    private boolean nightMode;

    /**
     * Read only by getCount: while true the full list is shown, while false the count is capped at
     * 4; this class only ever sets it to true.
     */
    private boolean collapsed = true;

    public CommentAdapter(Context context) {
        super();
        this.context = context;
        // Read once here, so a later change of the preference does not reach this adapter.
        nightMode = AppPrefs.isReadModel(context);
        inflater = LayoutInflater.from(this.context);
        collapsed = true;
    }

    /**
     * 前面加一个。
     * @param comment
     */
    public void addComment(CommentBean comment) {
        // A null comment adds nothing, but the list is still refreshed.
        if (comment != null) {
            if (comments == null) {
                comments = new ArrayList();
            }
            // Index 0 puts the new comment at the top of the list.
            comments.add(0, comment);
        }
        this.notifyDataSetChanged();
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setComments(List comments) {
        // The caller's list object itself is kept, so a later change the caller makes to it shows
        // on the next refresh.
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    /**
     * With pre true the new comments go after the existing ones, with pre false before them,
     * keeping their own order; example: existing [a, b], new [c, d], pre false gives [c, d, a, b].
     * A null argument still creates an empty backing list and refreshes.
     */
    public void addComments(List comments, boolean pre) {
        if (this.comments == null) {
            this.comments = new ArrayList<CommentBean>();
        }
        if (pre) {
            if (comments != null) {
                this.comments.addAll(comments);
            }
        } else {
            if (comments != null) {
                this.comments.addAll(0, comments);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 6 comments give 4 when collapsed is false and 6 when it is true; a null list
        // gives 0 either way.
        if (!collapsed) {
            return comments != null ? (comments.size() > 4 ? 4 : comments.size()) : 0;
        } else {
            return comments != null ? comments.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_magzine_comment_list, null);
            holder = new CommentViewHolder();
            holder.coverImage = (ImageView) convertView.findViewById(R.id.item_magzine_comment_iv_pic);
            holder.userNameView = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_username);

            holder.dateView = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_date);

            holder.contentView = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_content);

            holder.deleteView = (MyNormalTextView) convertView.findViewById(R.id.item_magzine_comment_tv_delete);
            holder.divider = (MyLineView) convertView.findViewById(R.id.item_magzine_comment_line);
            // Text colour is set only at inflation because it depends on nightMode, which does not
            // change after construction.
            if (nightMode) {
            	holder.contentView.setTextColor(context.getResources().getColor(R.color.grey_line_color));
            } else {
            	holder.contentView.setTextColor(context.getResources().getColor(R.color.grey_dark_color));
            }
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        CommentBean comment = (CommentBean) comments.get(position);
        // Only canDelete equal to 1 shows the button; a new listener is set on every bind so a
        // recycled row deletes its current comment, not the one it showed before.
        if (comment.canDelete == 1) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new CommentDeleteListener(this, comment));
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }

        holder.userNameView.setText(comment.username);
        holder.dateView.setText(comment.date);
        holder.contentView.setText(comment.content);
        // A null avatar or one of 20 characters or fewer falls back to the default picture, which
        // also clears the image a recycled row still holds.
        if (comment.avatar != null && comment.avatar.length()>20 ) {
            ImageHelper.displayImageDirect(holder.coverImage, comment.avatar);
        }else{
        	holder.coverImage.setImageResource(R.drawable.ic_comment_default_pic);
        }
        // The last row hides its divider and every other row shows it, which also undoes a hide
        // left on a recycled row.
        if (position == getCount() - 1 && getCount()>0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
