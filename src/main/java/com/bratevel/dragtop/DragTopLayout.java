package com.bratevel.dragtop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A top panel (the first child) over the content (the second child). A vertical drag moves both,
 * between the panel fully shown and fully hidden. It is taken only while touch mode is on, which
 * the screens switch off while their list or web view is scrolled away from its top.
 */
public class DragTopLayout extends FrameLayout {

    private final int touchSlop;
    private boolean touchMode = true;
    private boolean dragging;
    private float downY;
    private float lastY;
    /** Top of the content: the panel's height while it is shown, 0 when hidden, -1 before layout. */
    private int contentTop = -1;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View panel = getChildAt(0);
        View content = getChildAt(1);
        int panelHeight = panel.getMeasuredHeight();
        if (contentTop < 0 || contentTop > panelHeight) {
            contentTop = panelHeight;
        }
        panel.layout(0, contentTop - panelHeight, panel.getMeasuredWidth(), contentTop);
        content.layout(0, contentTop, content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    int dy = (int) (ev.getY() - lastY);
                    moveContent(dy);
                    lastY += dy;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return true;
    }

    /**
     * A drag starts past the touch slop, in touch mode only: upwards while the panel shows, downwards
     * while it is not fully shown.
     */
    private void startDrag(float y) {
        float dy = y - downY;
        if (touchMode && Math.abs(dy) > touchSlop
                && (dy < 0 ? contentTop > 0 : contentTop < getChildAt(0).getHeight())) {
            dragging = true;
            lastY = y;
        }
    }

    private void moveContent(int dy) {
        int top = Math.max(0, Math.min(contentTop + dy, getChildAt(0).getHeight()));
        getChildAt(0).offsetTopAndBottom(top - contentTop);
        getChildAt(1).offsetTopAndBottom(top - contentTop);
        contentTop = top;
    }

}
