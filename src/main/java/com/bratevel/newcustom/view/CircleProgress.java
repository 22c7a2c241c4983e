/*
 * Round progress view drawn as a circle filled from the bottom up. onDraw turns
 * progress/maxProgress into a fill height and the matching chord angle. It paints the region above
 * the fill line in opaque backColor and the region below it in backColor at alpha 180. Colors,
 * maximum and initial progress come from styled attributes, and every setter ends in invalidate,
 * which reapplies the paint setting before the redraw.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.mobileforyouyue.reader.StyleableAttrs;

public class CircleProgress extends View {

	/** 背景色. */
	private int backColor;

	/** 前景色. */
	private int frontColor;

	/** 进度条绘制相关 */
	private RectF arcBounds = new RectF();
	private Paint paint;

	/** 进度相关. */
	private int progress = 0;

	private int maxProgress = 100;

	public CircleProgress(final Context context) {
		this(context, null);
	}
	
	public CircleProgress(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CircleProgress(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.paint = new Paint();
		initPaint();
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				StyleableAttrs.CIRCLE_PROGRESS, defStyle, 0);
		// Attribute indices used here: 0 progress, 1 maximum, 2 background color, 3 front color.
		this.frontColor = a.getColor(3, getResources().getColor(R.color.black));
		this.backColor = a.getColor(2,
				getResources().getColor(R.color.company_bottom_grey_color));
		
		int maxProgress = a.getInt(1, this.maxProgress);
		// Non-positive maxima are ignored and 100 is kept, so the divisions in setProgress and
		// onDraw never use zero.
		if(maxProgress > 0){
			this.maxProgress = maxProgress;
			invalidate();
		}
		// Set after the maximum, so wrapping uses the final max.
		setProgress(a.getInt(0, 0));
		a.recycle();
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		paint.setAntiAlias(true);
	}
	
	/**
	 * 設置進度
	 * @param progress
	 */
	public final void setProgress(int progress){
		this.progress = progress;
		// Values above the max wrap, e.g. 130 with max 100 becomes 30 and 200 becomes 0; exactly
		// max stays full.
		if(this.progress > maxProgress){
			this.progress %= maxProgress;
		}
		invalidate();
	}

	/**
	 * 設置背景色
	 * @param color
	 */
	public final void setBackColor(int color){
		this.backColor = color;
		invalidate();
	}
	
	@Override
	public void invalidate() {
		initPaint();
		super.invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// val is the fill height from the bottom and len the radius. The height and width are both
		// used as if the view were square.
		float val = (float) progress / maxProgress * getHeight();
		float len = getWidth() / 2.0f;
		// Half-angle of the filled chord measured from the bottom, from cos(angle) = (len - val) /
		// len. With a 100-pixel square: progress 0 gives 0°, 25 gives acos(0.5) = 60°, and 50
		// gives 90° (half full).
		float sweepAngle = (float) (Math.acos((len - val) / len) * 180 / Math.PI);
		paint.setColor(backColor);
		// Segment covering everything except ±sweepAngle around 90° (the bottom); the paint's
		// default fill style fills the chord region.
		canvas.drawArc(arcBounds, 90 + sweepAngle, 360 - sweepAngle * 2, false, paint);
		canvas.save();
		// Rotating 180° about the centre moves the arc that starts at 270 - sweepAngle so it is
		// centred on the bottom.
		canvas.rotate(180, getWidth() / 2, getHeight() / 2);
		paint.setColor(backColor);
		// setColor above resets alpha, so alpha 180 affects only this lower part.
		paint.setAlpha(180);
		canvas.drawArc(arcBounds, 270 - sweepAngle, sweepAngle * 2, false, paint);
		canvas.restore();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// arcBounds spans the whole measured area, so a non-square size gives an ellipse.
		arcBounds.set(0, 0, MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

}
