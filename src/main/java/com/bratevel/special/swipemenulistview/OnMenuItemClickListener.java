package com.bratevel.special.swipemenulistview;

/**
 * Told which menu item (index, in the order added) was tapped in the row at position.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index);
}
