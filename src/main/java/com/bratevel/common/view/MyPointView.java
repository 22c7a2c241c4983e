package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.common.util.CommonUtils;

/**
 * Draws a row of page-indicator dots centered horizontally. The selected dot is a theme-colored
 * pill and the others are grey circles. setCount stores the number of dots and resets the
 * selection to 0. setSelectedIndex stores the index and calls postInvalidate, so it can be called
 * from any thread. Sizes come from dp conversions in initPaints.
 */
public class MyPointView extends View {

	/**
	 * These defaults are overwritten in initPaints with 5 dp and 2 dp converted to pixels.
	 */
	private float 
		cellSize = 7,
		dotRadius = 3;
	
	private int 
		count,
		selectedIndex;
	private Paint
		normalPaint,
		selectedPaint;
	
	public MyPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public MyPointView(Context context) {
		super(context);
		initPaints();
	}
	
	private void initPaints() {
		selectedPaint = new Paint();
		selectedPaint.setColor(CommonUtils.getThemeColor(getContext()));
		selectedPaint.setDither(true);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setAntiAlias(true);
		
		normalPaint = new Paint();
		normalPaint.setColor(Color.rgb(0xAA, 0xAA, 0xAA));
		normalPaint.setAntiAlias(true);
		
		cellSize = CommonUtils.dpToPx(getContext(), 5);
		dotRadius = CommonUtils.dpToPx(getContext(), 2);
	}
	
	public final void setSelectedIndex(int index) {
		this.selectedIndex = index;
		postInvalidate();
	}
	
	public final void setCount(int count) {
		this.count = count;
		
		setSelectedIndex(0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint;
		
		if (count > 0) {
			// Example: width 300, cellSize 10 and count 4 give left = (300 - 70) / 2 = 115. A row
			// too wide for the view is clamped to start at 0.
			float left = (getWidth() - cellSize * (count + 3)) / 2;
			if (left < 0) left = 0;
			
			int i = 0;
			float indicatorLength = 0;
			float x = left;
			// The selected dot is drawn as a pill, shifting all following dots right
			for (i = 0; i < count; i++, x = (cellSize + dotRadius * 2) * i + left + indicatorLength) {
				if (i == selectedIndex) {
					paint = selectedPaint;
					// Example with cellSize 10, radius 4, left 0 and dot 1 selected: dot 0 sits at
					// 0, and dot 1 at x = 18 spans 10 to 30. indicatorLength then adds 4, so dot 2
					// sits at 36 + 4 = 40.
					indicatorLength = dotRadius * 1;
					canvas.drawCircle(x - dotRadius, getHeight() / 2, dotRadius, paint);
					canvas.drawRect(x - dotRadius, getHeight() / 2 - dotRadius, x + dotRadius * 2, getHeight() / 2 + dotRadius, paint);
					canvas.drawCircle(x + dotRadius * 2, getHeight() / 2, dotRadius, paint);
				} else {
					paint = normalPaint;
					canvas.drawCircle(x, getHeight() / 2, dotRadius, paint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring is left entirely to View.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
