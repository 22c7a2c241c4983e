package com.bratevel.common.company;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.bratevel.dragtop.AttachUtil;

import de.greenrobot.event.EventBus;

/**
 * When the list goes idle on its last row, fetches the next page once. It skips this while a load
 * is running or nextUrl is empty.
 */
class CultureHudongDetailZanFragment$2 implements AbsListView.OnScrollListener {
	final CultureHudongDetailZanFragment fragment;
	
	CultureHudongDetailZanFragment$2(CultureHudongDetailZanFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes header and footer rows, matching getLastVisiblePosition.
		fragment.mTotalItemCount = totalItemCount;
		EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// idle and scrolled to the bottom: load the next page if there is one
		if ((scrollState == 0) && (fragment.mListView.getLastVisiblePosition() == fragment.mTotalItemCount - 1) && (!fragment.isLoadingMoreComment) && (!TextUtils.isEmpty(fragment.nextUrl))) {
			fragment.mListView.startLoadMore();
			fragment.isLoadingMoreComment = true;
			fragment.loadCommentBeanTask(1);
		}
	}
}
