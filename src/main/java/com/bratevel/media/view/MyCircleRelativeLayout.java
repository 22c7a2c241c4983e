/*
 * RelativeLayout that paints a filled circle behind its children, in a color set by resource id.
 */
package com.bratevel.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 以实心圆为底的 RelativeLayout，圆的颜色可设
 */
public class MyCircleRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCircleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the circle is never painted.
        setWillNotDraw(false);
    }

    /**
     * @param colorRes 颜色资源 id
     */
    public void setCircleColor(int colorRes) {
        paint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Diameter is the shorter side: a 200x120 view gets a circle of radius 60 centred at (100,
        // 60). Drawing it before super keeps the children on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }

}
