/*
 * Draws a volume meter as twelve radial ticks around the view's centre, lit in proportion to a
 * rate that setVolume clamps to 0..1 before redrawing.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量指示：一圈刻度，按音量比例（0..1）点亮
 */
public class VolumnView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rate;

	public VolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public final void setVolume(float rate) {
		this.rate = Math.max(0f, Math.min(1f, rate));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke width is subtracted so tick ends stay inside the view.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - paint.getStrokeWidth();
		for (int i = 0; i < 12; i++) {
			// For example, a rate of 0.5 rounds to 6, so ticks 0 to 5 are opaque white and the
			// rest translucent.
			paint.setColor(i < Math.round(rate * 12) ? 0xffffffff : 0x66ffffff);
			// Tick 0 points straight up, and the ticks advance clockwise because x uses sin and y
			// subtracts cos.
			double a = Math.PI * 2 * i / 12;
			canvas.drawLine(cx + (float) Math.sin(a) * r * 0.6f, cy - (float) Math.cos(a) * r * 0.6f,
					cx + (float) Math.sin(a) * r, cy - (float) Math.cos(a) * r, paint);
		}
	}
}
