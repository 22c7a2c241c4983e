package com.bratevel.newtoreader.view;

final class InteractItem implements LoadMoreListener {

	final MyReadLayout readLayout;

	InteractItem(MyReadLayout readLayout) {
		this.readLayout = readLayout;
	}

	@Override
	public final void onLoadMore(String key) {
		readLayout.loadMore(key);
	}
}
