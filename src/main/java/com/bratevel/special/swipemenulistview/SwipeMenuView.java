package com.bratevel.special.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One row of a SwipeMenuListView: the adapter's view, full width, and to its right the row's menu
 * items, which come into sight as the row is scrolled to the left.
 */
public class SwipeMenuView extends LinearLayout {

    public SwipeMenuView(Context context) {
        super(context);
    }

    View getContentView() {
        return getChildAt(0);
    }

    void bind(final SwipeMenuListView list, View content, final int position) {
        removeAllViews();
        scrollTo(0, 0);
        final SwipeMenu menu = new SwipeMenu();
        if (list.menuCreator != null) {
            list.menuCreator.create(menu, position);
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.menuItemClickListener != null) {
                        list.menuItemClickListener.onMenuItemClick(SwipeMenuView.this, position, menu, index);
                    }
                }
            });
            addView(item);
        }
    }

    /** Total width of the menu items. */
    int getMenuWidth() {
        return getChildAt(getChildCount() - 1).getRight() - getContentView().getRight();
    }
}
