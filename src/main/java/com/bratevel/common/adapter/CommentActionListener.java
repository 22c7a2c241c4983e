/*
 * Callback the comment list uses to ask its host to delete one comment by id.
 */
package com.bratevel.common.adapter;

/**
 * 对于评论列表的监听器
 * 
 */
public interface CommentActionListener {
    void deleteComment(String commentId);
}
