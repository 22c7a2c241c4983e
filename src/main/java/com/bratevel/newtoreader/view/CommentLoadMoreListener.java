/*
 * Passes each load-more key straight to loadMore on the MyReadLayout it was created with.
 */
package com.bratevel.newtoreader.view;

final class CommentLoadMoreListener implements LoadMoreListener {

	final MyReadLayout readLayout;

	CommentLoadMoreListener(MyReadLayout readLayout) {
		this.readLayout = readLayout;
	}

	@Override
	public final void onLoadMore(String key) {
		readLayout.loadMore(key);
	}
}
