/*
 * Draws a vertical strip of 27 labels, "#" and then A to Z, and reports the label under the
 * finger. Each touch position is mapped to a label index, and the listener is called only when
 * that index changes. The current index is highlighted until the finger lifts.
 */
package com.bratevel.common.city.select;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class MyLetterListView extends View {
	LetterTouchListener listener;
	/**
	 * -1 means no label is highlighted.
	 */
	int touchIndex = -1;
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };;
	Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 设置字母选择监听
	public final void setOnLetterChangedListener(
			LetterTouchListener mCharListener) {
		this.listener = mCharListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();

		final int oldChar = touchIndex;
		final LetterTouchListener listener = this.listener;
		// The index scales touch y by the view height: with height 540 and y 100, 100/540*27 gives
		// 5, which is label "E". Touches outside the view give indexes that the bounds checks
		// below ignore.
		final int index = (int) ((y / getHeight()) * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Repeat callbacks for the same label are suppressed. With no listener set, touchIndex
			// is not updated either.
			if (oldChar != index && listener != null) {
				if (index >= 0 && index < letters.length) {
					listener.onLetterChanged(letters[index]);
					touchIndex = index;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("any", "Move...." + index);
			if (oldChar != index && listener != null) {
				if (index >= 0 && index < letters.length) {
					listener.onLetterChanged(letters[index]);
					touchIndex = index;
					invalidate();
				}
			}
			break;
		// Lifting the finger clears the highlight.
		case MotionEvent.ACTION_UP:
			touchIndex = -1;
			invalidate();
			break;
		}
		// Returning true consumes every event, so the whole gesture stays with this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int height = getHeight();
		final int width = getWidth();
		// Integer division: with height 540 each slot is 20 px, and label i sits on baseline
		// 20*(i+1), so "A" is drawn at 40.
		final int unitHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 10, getResources()
							.getDisplayMetrics()));
			paint.setColor(Color.parseColor("#3399ff"));
			if (i == touchIndex) {
				paint.setColor(Color.parseColor("#000000"));
				paint.setFakeBoldText(true);
			}

			float x = width / 2 - paint.measureText(letters[i]) / 2;
			float y = (unitHeight * i) + unitHeight;
			canvas.drawText(letters[i], x, y, paint);
			// reset clears the colour and fake-bold settings so the highlight does not carry over
			// to the next label.
			paint.reset();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}
}
