/*
 * ScrollView whose single LinearLayout child holds an article content layout and a
 * MyHeaderListView of comments, letting the two share vertical drags. dispatchTouchEvent records
 * the down point and recomputes the intercepting flag before the superclass runs.
 * onInterceptTouchEvent can then leave the gesture to the list when that flag is set. showListView
 * sizes the list to at most one viewport using a cached measurement.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 文章页滚动ScrollView组件，包含内容布局和用于评论的MyHeaderListView
 */
public class MyScrollListView extends ScrollView {
    private MyHeaderListView listView;
    private LinearLayout contentLayout;
    private boolean intercepting = false;
    /**
     * cachedCount -1 means no height has been measured yet; savedScrollY -1 means no position is
     * saved.
     */
    private int touchSlop, totalHeight = 0, cachedCount = -1, savedScrollY = -1;
    private float downX, downY;

    public MyScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childSize = this.getChildCount();
        if (childSize < 0) {
            throw new IllegalStateException(" size is > 0");
        }
        LinearLayout view = (LinearLayout) this.getChildAt(0);
        View childView;
        // Scans the first child's children; if several LinearLayouts are present, the last one
        // becomes contentLayout.
        for (int childIndex = 0; childIndex < view.getChildCount(); childIndex++) {
            childView = view.getChildAt(childIndex);
            if (childView instanceof LinearLayout) {
                contentLayout = (LinearLayout) childView;
            } else if (childView instanceof MyHeaderListView) {
                listView = (MyHeaderListView) childView;
            }
        }
        if (null == contentLayout || null == listView) {
            throw new IllegalStateException(
                    " linearview and listView is not null");
        }
    }

    /**
     * listview高度计算，按条目数缓存结果
     * 
     * @return
     */
    private int measureListHeight(MyHeaderListView listView) {
        int totalHeight = 0;// 需要动态计算的高度
        ListAdapter mAdapter = listView.getAdapter();// listView
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return totalHeight;
        }
        int count = mAdapter.getCount();
        // The cache is keyed only by item count, so items that change size without changing the
        // count reuse the old total.
        if (count == cachedCount) {
            totalHeight = this.totalHeight;
            return totalHeight;
        }
        this.totalHeight = 0;
        try {
        	// 所有子item的高度
        	for (int i = 0; i < mAdapter.getCount(); i++) {
        		View listItem = mAdapter.getView(i, null, listView);
        		listItem.measure(MeasureSpec.makeMeasureSpec(0,
        				MeasureSpec.UNSPECIFIED), 
        				MeasureSpec.makeMeasureSpec(0,
        						MeasureSpec.UNSPECIFIED));
        		listItem.measure(0, 0);// 计算子项View，使其宽高生效
        		this.totalHeight += listItem.getMeasuredHeight();
        		// 统计所有子项的总高度
        	}
        	// E.g. items of 120, 80 and 100 plus a list offset of 40 give 340, cached for count 3.
        	this.totalHeight += listView.getListOffset();
            cachedCount = count;
        } catch (Exception e) {
        	e.printStackTrace();
		}
        totalHeight = this.totalHeight;
        return totalHeight;
    }

    /**
     * 判断Touch事件是否需要拦截[底部ListView和ScrollView的滚动协调]
     * 
     * @param ev
     * @return
     */
    private boolean shouldIntercept(MotionEvent ev) {
        // 是否需要滚动事件穿透
        int totalDown = (int) (ev.getY() - downY);
        int offsetX = (int) Math.abs(downX - ev.getX());
        int offsetY = (int) Math.abs(downY - ev.getY());
        // True leaves the drag to the list in three cases. The first is a downward move while the
        // list is scrolled and the page is at its bottom. The second is an upward move while the
        // list is at its top. The third is a mainly vertical upward move beyond touch slop at the
        // bottom. E.g. slop 16 and a move from y 500 to 470 with 5 px sideways give totalDown -30
        // and offsetY 30, the third case.
        return (!isListAtTop() && totalDown > 0 && isAtBottom())
                || (isListAtTop() && totalDown < 0)
                || (totalDown < 0 && offsetY > offsetX && offsetY > touchSlop && isAtBottom());
    }

    /** 是否在底部 */
    private boolean isAtBottom() {
        // At bottom means scrolled by exactly the content height, e.g. content 1800 px tall and
        // scrollY 1800; one pixel off does not count.
        return contentLayout.getHeight() == getScrollY();
    }

    /**
     * 列表View是否在顶部
     */
    private boolean isListAtTop() {
        boolean isAtTop = true;
        Adapter mAdapter = listView.getAdapter();// listView
        // A missing or empty adapter, or a page not scrolled to the content's end, never counts as
        // at top.
        if (null == mAdapter || mAdapter.isEmpty()) {
            isAtTop = false;
        } else if (getScrollY() != contentLayout.getHeight()) {
            isAtTop = false;
        } else {
            isAtTop = listView.getFirstVisiblePosition() <= 1;
            if (isAtTop) {
                View firstVisibleChild = listView.getChildAt(0);
                if (null != firstVisibleChild) {
                	Log.e("msg", "firstVisibleChild.getTop()...");
                    isAtTop = firstVisibleChild.getTop() >= listView.getTop() - contentLayout.getHeight();
                } else {
                    isAtTop = false;
                }
            }
        }
        return isAtTop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Computed before super.dispatchTouchEvent, because that call is what invokes
            // onInterceptTouchEvent.
            intercepting = shouldIntercept(ev);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            intercepting = shouldIntercept(ev);
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercepting ? false : super.onInterceptTouchEvent(ev);
    }

    public final LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * 设置listView 的adapter
     * 
     * @param adapter
     */
    public final void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public final MyHeaderListView getListView() {
        return listView;
    }

    public final void hideListView() {
        listView.setVisibility(View.GONE);
    }

    /**
     * 显示评论视图
     */
    public final void showListView() {
        listView.setVisibility(View.VISIBLE);
        // Height is the smaller of this view's height and the list's full height, e.g. 1200 and
        // 2000 give 1200.
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                getMeasuredWidth(), Math.min(this.getMeasuredHeight(),
                        measureListHeight(listView))));
        Log.e("mg", "getMeasuredHeight():" + this.getMeasuredHeight()
                + "==>" + measureListHeight(listView));
    }

    /**
     * 在底部和之前的滚动位置之间切换
     */
    protected final void toggleScroll() {
        // E.g. at 650, a first call saves 650 and jumps to the bottom; the next call
        // smooth-scrolls back to 650 and clears the saved value.
        if (savedScrollY != -1) {
            smoothScrollTo(0, savedScrollY);
            savedScrollY = -1;
        } else {
            savedScrollY = this.getScrollY();
            fullScroll(View.FOCUS_DOWN);
        }
    }
}
