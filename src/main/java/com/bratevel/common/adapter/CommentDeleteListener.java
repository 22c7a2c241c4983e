/*
 * Click handler bound to one comment's delete button; it passes that comment's id to the adapter's
 * action listener and does nothing when none is set.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.bean.CommentBean;

/**
 * 评论删除按钮的监听器。
 * 
 */
final class CommentDeleteListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final CommentBean comment;

    CommentDeleteListener(CommentAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            CommentActionListener listener = adapter.actionListener;
            String commentId = comment.id;
            listener.deleteComment(commentId);
        }
    }
}
