package com.bratevel.common.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Link movement that hands a tap outside every link to a click listener, so a text view can have
 * both clickable spans and a click of its own.
 */
public class ClickableMovementMethod extends LinkMovementMethod {
	private View.OnClickListener clickListener;

	public void setClickListener(View.OnClickListener l) {
		clickListener = l;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
			Layout layout = widget.getLayout();
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			if (buffer.getSpans(offset, offset, ClickableSpan.class).length == 0) {
				clickListener.onClick(widget);
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
