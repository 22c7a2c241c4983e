package com.bratevel.common.company;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.bratevel.dragtop.AttachUtil;

import de.greenrobot.event.EventBus;

 /**
  * On every scroll, posts the list's attach state from AttachUtil to the default EventBus.
  */
 class CultureHudongDetailCommentFragment$2
  implements AbsListView.OnScrollListener
{
  final CultureHudongDetailCommentFragment fragment;

  CultureHudongDetailCommentFragment$2(CultureHudongDetailCommentFragment fragment)
  {
	  this.fragment = fragment;
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
	  // totalItemCount includes header and footer rows, matching getLastVisiblePosition in the
	  // idle check.
	  fragment.mTotalItemCount = totalItemCount;
	  EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // idle and scrolled to the bottom: load the next page if there is one
    if ((scrollState == 0) && (fragment.mListView.getLastVisiblePosition() == fragment.mTotalItemCount - 1)) {
      // The flag prevents overlapping page loads. An empty nextUrl means the last page has been
      // reached.
      if ((!fragment.isLoadingMoreComment) && (!TextUtils.isEmpty(fragment.nextUrl)))
      {
        fragment.mListView.startLoadMore();
        fragment.isLoadingMoreComment = true;
        fragment.loadCommentBeanTask(1);
      }
    }
  }
}
