package com.bratevel.xlistview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring arc in the theme colour that turns while started.
 */
public class RingView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean running;
	private int angle;

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void startAnimation() {
		running = true;
		invalidate();
	}

	public void stopAnimation() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		paint.setColor(ListViewTheme.themeColor);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(oval, angle, 270, false, paint);
		if (running) {
			// Each frame turns the arc by 10 degrees and asks for the next one.
			angle = (angle + 10) % 360;
			postInvalidateOnAnimation();
		}
	}
}
