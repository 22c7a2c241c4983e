/*
 * Adds a pull-to-stretch header image, scroll parallax and double-tap detection to
 * MyScrollListView. onScrollChanged passes the scroll Y to the content image's setOffsetY.
 * onTouchEvent grows the image while a drag pulls down at the top and restores it on release.
 * onInterceptTouchEvent feeds each event it sees to a GestureDetector with a
 * ScrollDoubleTapCloseListener.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class MyScrollView extends MyScrollListView {
    private Scroller scroller;
    private int touchSlop2, lastY;
    MenuActionListener listener;
    private MyContentLinearLayout contentLayout2;
    private GestureDetector gestureDetector;
    private boolean overscrolling = false;
    private float downX2, downY2;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext(), new ScrollDoubleTapCloseListener(this));
        // Build.VERSION.SDK is parsed as text and yields 0 on failure, so over-scroll is disabled
        // only above API 8.
        if (getSdkVersion() > 8) {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        scroller = new Scroller(getContext());
        touchSlop2 = ViewConfiguration.get(
                getContext()).getScaledTouchSlop();
        this.setFadingEdgeLength(0);
    }

    private static int getSdkVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public final void setListener(MenuActionListener l) {
        this.listener = l;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            this.postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contentLayout2 = (MyContentLinearLayout) this.getContentLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down state is reset here too, since onTouchEvent gets no ACTION_DOWN when a child takes
        // the touch first.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX2 = ev.getX();
            downY2 = ev.getY();
            lastY = (int) ev.getY();
            overscrolling = false;
        }
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        contentLayout2.getImageView().setOffsetY(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX2 = event.getX();
            downY2 = event.getY();
            lastY = (int) event.getY();
            overscrolling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            int dx = (int) Math.abs(downX2 - event.getX());
            int dy = (int) Math.abs(downY2 - event.getY());
            // Only drags past touch slop that are more vertical than horizontal can stretch the
            // image.
            if (dy > touchSlop2 && dy > dx) {
                int dRef = lastY - (int) event.getY();
                // dRef > 0 means the finger moved up since the last event; with the image at its
                // default height, that is ordinary scrolling.
                boolean isDownScrolling = (dRef > 0)
                        && contentLayout2.getImageView()
                                .isAtDefaultHeight();
                if (isDownScrolling) {
                    overscrolling = false;
                } else if (getScrollY() <= 0) {
                    // At the top, a downward move stretches the image by 60% of it, e.g. dRef -50
                    // gives adjustHeight(30); an upward move shrinks it toward the default.
                    contentLayout2.getImageView().adjustHeight(
                            (int) (dRef * -0.6f));
                    overscrolling = true;
                }
            }
            lastY = (int) event.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (getScrollY() == 0 && overscrolling) {
                contentLayout2.getImageView().restoreHeight();
            }
            break;
        default:
            break;
        }
        // While overscrolling, the event is consumed here, so the ScrollView itself does not
        // scroll.
        return overscrolling ? overscrolling : super.onTouchEvent(event);
    }

}
