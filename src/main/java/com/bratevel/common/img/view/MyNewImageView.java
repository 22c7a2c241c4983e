/*
 * Shows one bitmap through an image matrix that this class maintains itself. fitCenter resets the
 * matrix to fit the view at zoom 1 whenever a bitmap is set or the size changes. Pinches scale the
 * image about the fingers, and moves while zoomed translate it; after each, applyMatrix re-centres
 * the image or closes gaps at its edges. A drag or pinch cancels the click, and
 * canScrollHorizontally lets a parent pager turn the page only once the zoomed image reaches its
 * edge.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可缩放的图片：先按比例居中显示，双指缩放（1 到 4 倍），放大后可拖动，图片边缘不留空
 */
public class MyNewImageView extends ImageView {

    /**
     * zoom is relative to the fitted size, so 4 means four times the fit-centre scale.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private boolean dragged;
    private float downX;
    private float downY;

    public MyNewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (bitmap == null) {
                    return false;
                }
                // Clamps the total zoom and applies only the ratio still allowed. Example: at zoom
                // 3.5, a gesture factor of 1.5 asks for 5.25, which is clamped to 4, so factor =
                // 4/3.5 ≈ 1.14 and zoom becomes 4.
                float factor = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        zoom = 1f;
        // Zoom is reset even when there is no bitmap or no width yet, so the next fit starts
        // unzoomed.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the bitmap, which leaves bars on one axis.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    /** Centers the image where it is smaller than the view, else closes any gap at its edges. */
    private void applyMatrix() {
        mapImage();
        // Example: in a 1000-wide view, an image mapped from 50 to 1550 has left > 0, so dx = -50
        // pulls its left edge to 0. An 800-wide image at left 0 gets dx = 100 to centre it.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private void mapImage() {
        // Gives the bitmap's on-screen bounds under the current matrix. bitmap must be non-null
        // here.
        rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so the pinch state is current before the drag
        // checks.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = false;
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getPointerCount() > 1) {
            // Two fingers always count as a gesture, not a tap.
            dragged = true;
        }
        if (event.getPointerCount() > 1 && getParent() != null) {
            // Stops the parent pager from treating a pinch as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The image is dragged only while zoomed and not pinching. lastX and lastY from the
        // previous event give the size of each step.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f && !scaleDetector.isInProgress()) {
            // Moving past the touch slop from the down point turns the gesture into a drag.
            dragged |= Math.hypot(event.getX() - downX, event.getY() - downY)
                    > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            applyMatrix();
        }
        lastX = event.getX();
        lastY = event.getY();
        // A drag ends with a cancel instead of an up, so ImageView does not fire the click
        // listener.
        if (dragged && event.getActionMasked() == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(event);
        }
        // Always consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /** A zoomed image scrolls sideways until its edge shows; then the pager may turn the page. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (zoom <= 1f || bitmap == null) {
            return false;
        }
        mapImage();
        // For a positive direction, the image can still scroll while its right edge lies past the
        // view; otherwise while its left edge lies before 0.
        return direction > 0 ? rect.right > getWidth() : rect.left < 0;
    }

}
