/*
 * Single-method callback; CommentLoadMoreListener implements it by passing the key to
 * MyReadLayout.loadMore.
 */
package com.bratevel.newtoreader.view;

/**
 * 评论列表加载更多回调
 */
public interface LoadMoreListener {
	void onLoadMore(String key);
}
