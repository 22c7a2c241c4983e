/*
 * ListView with a fixed comment-title header and a footer that asks a LoadMoreListener for more
 * rows once the last item is visible. setLoadKey arms the trigger with a key, and onScroll fires
 * it at most once and then disarms it. The caller must therefore call setLoadKey again after each
 * load to allow the next one. A global layout listener is attached to the footer view.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

public class MyHeaderListView extends ListView implements AbsListView.OnScrollListener{

	private LoadMoreListener listener;
	
	private boolean canLoadMore = false;
	
	private String loadKey = null;
	
	int footerHeight = 0;
	
	public MyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getSdkVersion() > 8) {//防止边缘有阴影
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		setFadingEdgeLength(0);
		// Not focusable, so the list does not take focus from other views.
		setFocusable(false);
		setOnScrollListener(this);
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.scroll_listview_header_ectype, null);
		((MyMaskImageView)headerView.findViewById(R.id.comment_reader_title_pic)).setMaskedImageResource(R.drawable.ic_top_quan,true);
		this.addHeaderView(headerView);
		
		View footerview = LayoutInflater.from(getContext()).inflate(R.layout.scroll_listview_footer, null);
		this.addFooterView(footerview);
		footerview.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this, footerview));
	}
	
	private static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}
	/**
	 * footerHeight starts at 0 and is set to the footer's height by FooterLayoutListener on each
	 * layout, so the offset is just the 50 dp part until the footer has been laid out.
	 */
	public final int getListOffset(){
		return footerHeight + CommonUtils.dpToPx(getContext(), 50);
	}
	public final void setLoadMoreListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	public final void setLoadKey(String key) {
		this.loadKey = key;
		// A null or empty key disables loading; any other key enables exactly one load.
		canLoadMore = TextUtils.isEmpty(loadKey) ? false : true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listener != null) {
			// totalItemCount counts the header and footer too. With 10 rows it is 12, and the load
			// fires when position 11, the footer, is the last visible one.
			if (canLoadMore && getLastVisiblePosition() == totalItemCount - 1) {
				listener.onLoadMore(loadKey);
				// Disarmed right away so later scroll callbacks at the bottom don't request the
				// same key again.
				canLoadMore = false;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
}
