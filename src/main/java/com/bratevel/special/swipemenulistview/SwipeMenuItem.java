package com.bratevel.special.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One button of a swipe menu. prepare applies the width set before it.
 */
public class SwipeMenuItem extends View {
    private int width;

    public SwipeMenuItem(Context context) {
        super(context);
    }

    public void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void prepare() {
        setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setItemId(int id) {
        setId(id);
    }
}
