package com.bratevel.special.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bratevel.common.view.ScrollAnimListener;

/**
 * ListView whose rows open a menu when swiped to the left (see SwipeMenuView). A row opens fully
 * when let go past half its menu's width, else closes; touching another row closes an open one.
 * The scroll listener hears onDwonAnim or onUpAnim after each vertical drag.
 */
public class SwipeMenuListView extends ListView {
    SwipeMenuCreator menuCreator;
    OnMenuItemClickListener menuItemClickListener;
    private ScrollAnimListener scrollListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downScrollX;
    private SwipeMenuView touchRow;
    private SwipeMenuView openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        menuItemClickListener = l;
    }

    public void setScrollListener(ScrollAnimListener l) {
        scrollListener = l;
    }

    /** Each row the adapter makes is put into a SwipeMenuView with the menu the creator fills. */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            {
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }

            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SwipeMenuView row = convertView == null ? new SwipeMenuView(getContext()) : (SwipeMenuView) convertView;
                row.bind(SwipeMenuListView.this, adapter.getView(position, row.getContentView(), row), position);
                return row;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = row instanceof SwipeMenuView ? (SwipeMenuView) row : null;
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
            downScrollX = touchRow == null ? 0 : touchRow.getScrollX();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = downX - ev.getX();
            if (!swiping && touchRow != null && Math.abs(dx) > touchSlop
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // From here on the row follows the finger; the list and the row's views stop.
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                int x = (int) Math.max(0, Math.min(touchRow.getMenuWidth(), downScrollX + dx));
                touchRow.scrollTo(x, 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (swiping) {
                boolean open = touchRow.getScrollX() * 2 > touchRow.getMenuWidth();
                touchRow.scrollTo(open ? touchRow.getMenuWidth() : 0, 0);
                openRow = open ? touchRow : null;
                return true;
            }
            if (scrollListener != null && ev.getY() != downY) {
                if (ev.getY() < downY) {
                    scrollListener.onDwonAnim();
                } else {
                    scrollListener.onUpAnim();
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
