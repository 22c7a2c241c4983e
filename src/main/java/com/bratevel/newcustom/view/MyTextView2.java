/*
 * TextView that paints a rounded rectangle behind its text, either as a border or as a filled
 * background.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带圆角边框的文字：边框色可设，实心时用边框色填满背景
 */
public class MyTextView2 extends TextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float radius;

    public MyTextView2(Context context) {
        this(context, null);
    }

    public MyTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        borderPaint.setStrokeWidth(density);
        // Until setBorderColor is called, the border is an outline in the text color current at
        // construction.
        setBorderColor(getCurrentTextColor(), false);
    }

    /**
     * @param fill true 时填满背景，false 时只画边框
     */
    public final void setBorderColor(int color, boolean fill) {
        borderPaint.setColor(color);
        borderPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the line inside the view: at density 2 the stroke is
        // 2 px and the rectangle spans 1..width-1. Drawing before super.onDraw keeps the text on
        // top.
        float inset = borderPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        super.onDraw(canvas);
    }

}
