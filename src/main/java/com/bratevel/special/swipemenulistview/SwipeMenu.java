package com.bratevel.special.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items one row shows when swiped open, in order from left to right.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
