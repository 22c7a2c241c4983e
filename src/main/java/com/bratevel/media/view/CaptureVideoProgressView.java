/*
 * Draws a filled bar whose width is the stored fraction of the view width. setProgress clamps the
 * value and redraws, and reset returns it to zero.
 */
package com.bratevel.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.common.util.CommonUtils;

/**
 * 录像/播放进度条：进度 0..1，从左往右用主题色画出
 */
public class CaptureVideoProgressView extends View {

    private final Paint paint = new Paint();
    private float progress;

    public CaptureVideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(CommonUtils.getThemeColor(context));
    }

    /** 超出 0..1 的值按边界算 */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void reset() {
        setProgress(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of 400 and progress 0.25, the bar covers x 0..100 at full height, in the
        // theme color fixed at construction.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }

}
