/*
 * Builds an equal-width row of FRAME_COUNT frame images with a cover view laid over one slot.
 * onMeasure sizes the cover to one slot and refresh shifts it to selectedIndex. Touches map the x
 * position to a slot; when the slot changes, the cover copies that frame's drawable and the
 * callback is told. Callers fill the frames through getFrameView.
 */
package com.bratevel.media.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 视频封面选择条：一排帧图，上面一个选框（封面图）。手指在条上按下或拖动时选框移到那一帧，
 * 显示该帧并通过 DrawableCallback 交出它。
 */
public class CoverLayout extends FrameLayout {

    private static final int FRAME_COUNT = 8;

    private final ImageView[] frames = new ImageView[FRAME_COUNT];
    private final ImageView coverView;
    private int selectedIndex;
    private DrawableCallback drawableCallback;

    public CoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout strip = new LinearLayout(context);
        for (int i = 0; i < FRAME_COUNT; i++) {
            frames[i] = new ImageView(context);
            frames[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            strip.addView(frames[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 白底加内边距作选框的边
        int border = (int) (2 * getResources().getDisplayMetrics().density);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundColor(Color.WHITE);
        // At density 3 this gives a 6 px border on every side of the cover image.
        coverView.setPadding(border, border, border, border);
        // Added after the strip so it draws on top; its zero width is replaced in onMeasure.
        addView(coverView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setDrawableCallback(DrawableCallback callback) {
        drawableCallback = callback;
    }

    public int getFrameCount() {
        return FRAME_COUNT;
    }

    public ImageView getFrameView(int index) {
        return frames[index];
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** 把选框放到选中的那一帧上 */
    public void refresh() {
        // The shift is the index times the slot width: with an 800 px view each slot is 100 px, so
        // index 3 moves the cover 300 px.
        coverView.setTranslationX(selectedIndex * coverView.getLayoutParams().width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure so the cover is measured at one slot's width on this pass.
        coverView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) / FRAME_COUNT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any action, including a drag, picks a slot: x=450 on an 800 px view gives 4.5, truncated
        // to 4. Clamping keeps drags past either edge on slot 0 or 7.
        int index = Math.max(0, Math.min(FRAME_COUNT - 1, (int) (event.getX() * FRAME_COUNT / getWidth())));
        if (index != selectedIndex) {
            selectedIndex = index;
            // The cover takes the drawable only when the selection changes, so touching slot 0
            // first leaves the cover empty.
            coverView.setImageDrawable(frames[index].getDrawable());
            refresh();
            if (drawableCallback != null) {
                drawableCallback.onCoverChanged(frames[index].getDrawable());
            }
        }
        // Consuming every event keeps the following move events coming to this view.
        return true;
    }

}
