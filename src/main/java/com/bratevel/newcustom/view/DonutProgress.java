/*
 * Ring progress view: a full background ring with a progress-colored arc over it, both starting
 * from the top. Colors, maximum, progress and both stroke widths come from styled attributes.
 * initPaints copies the current colors and widths into two stroke paints, and invalidate calls it,
 * so setter changes reach the paints before the next draw. onDraw recomputes both bounds from the
 * current size on every pass.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.common.util.DisplayUtil;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.mobileforyouyue.reader.StyleableAttrs;

/**
 * 環形進度條
 */
public class DonutProgress extends View {

	/** 背景色. */
	private int backColor;

	/** 前景色. */
	private int progressColor;

	/** 背景色圆环大小 */
	private float backStrokeWidth;
	
	/** 进度圆环大小 */
	private float progressStrokeWidth;

	/** 进度条绘制相关 */
	private RectF progressBounds = new RectF();
	private RectF backBounds = new RectF();
	private Paint progressPaint;
	private Paint backPaint;

	/** 进度相关. */
	private int progress = 0;

	private int maxProgress = 100;

	public DonutProgress(final Context context) {
		this(context, null);
	}

	public DonutProgress(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DonutProgress(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				StyleableAttrs.DONUT_PROGRESS, defStyle, 0);

		// Attribute indices used here: 0 progress, 1 maximum, 2 back color, 3 progress color, 4
		// progress stroke width, 5 back stroke width. Both widths default to a two-dp size.
		this.progressColor = a.getColor(3, getResources().getColor(
				R.color.double_default_color));
		this.backColor = a
				.getColor(2, getResources().getColor(R.color.common_red_color));
		int maxProgress = a.getInt(1, this.maxProgress);
		if (maxProgress > 0) {
			this.maxProgress = maxProgress;
			// invalidate runs initPaints here and in setProgress before the stroke widths are
			// read, so the paints have width 0 until the initPaints call at the end.
			invalidate();
		}
		setProgress(a.getInt(0, 0));
		// 设置圆环宽度
		this.progressStrokeWidth = a.getDimension(4,
				DisplayUtil.getTwoDpPixels(getResources()));
		this.backStrokeWidth = a.getDimension(5,
				DisplayUtil.getTwoDpPixels(getResources()));

		a.recycle();
		// Needed after the widths are read; without it the paints keep the zero widths from the
		// earlier calls.
		initPaints();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		// Paints are created once and reconfigured on later calls, because invalidate runs this on
		// every change.
		if (progressPaint == null) {
			progressPaint = new Paint();
		}
		progressPaint.setColor(progressColor);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(progressStrokeWidth);
		if (backPaint == null) {
			backPaint = new Paint();
		}
		backPaint.setColor(backColor);
		backPaint.setStyle(Paint.Style.STROKE);
		backPaint.setAntiAlias(true);
		backPaint.setStrokeWidth(backStrokeWidth);
	}

	/**
	 * 設置進度
	 * 
	 * @param progress
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		// Values above the max wrap, e.g. 130 with max 100 becomes 30.
		if (this.progress > maxProgress) {
			this.progress %= maxProgress;
		}
		invalidate();
	}

	/**
	 * 設置背景色
	 * 
	 * @param color
	 */
	public final void setBackColor(int color) {
		this.backColor = color;
		invalidate();
	}

	@Override
	public void invalidate() {
		initPaints();
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 两个圆环中线对齐，都向内缩进背景圆环的半个笔宽
		float tempGap = (this.backStrokeWidth - this.progressStrokeWidth) / 2;
		this.progressBounds.set(this.progressStrokeWidth / 2 + tempGap,
				this.progressStrokeWidth / 2 + tempGap, getWidth()
						- this.progressStrokeWidth / 2 - tempGap, getHeight()
						- this.progressStrokeWidth / 2 - tempGap);
		this.backBounds.set(this.backStrokeWidth / 2, this.backStrokeWidth / 2,
				getWidth() - this.backStrokeWidth / 2, getHeight()
						- this.backStrokeWidth / 2);
		canvas.drawArc(this.backBounds, 0, 360, false, this.backPaint);
		// The sweep is negative: -360 at progress 0, -270 at 25 of 100, and 0 at max. The progress
		// paint therefore covers the part not yet reached, drawn counter-clockwise from the top,
		// and the background ring shows through for the part already done.
		canvas.drawArc(this.progressBounds, 270, -360
				+ ((float) this.progress / this.maxProgress) * 360,
				false, this.progressPaint);
	}

}
