package com.bratevel.special.swipemenulistview;

/**
 * Fills the menu of the row at position each time the row is shown.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu, int position);
}
