package com.bratevel.xlistview.view;

/**
 * Called by XListView when the user pulls down to refresh or asks for the next page.
 */
public interface XListViewListener {
	void onRefresh(XListView listView);

	void onLoadMore(XListView listView);
}
