package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.common.log.Logger;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * A divider view whose background is the night line color in read mode and the day line color
 * otherwise. The color is set at construction, and refresh reapplies it after a mode change and
 * writes a log entry.
 */
public class MyLineView extends View {

	public MyLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyColor(context);
	}

	public MyLineView(Context context) {
		super(context);
		applyColor(context);
	}

	private void applyColor(Context context) {
		if (AppPrefs.isReadModel(context)) {
			setBackgroundColor(getResources().getColor(R.color.read_nigh_line));
		} else {
			setBackgroundColor(getResources().getColor(R.color.read_day_line));
		}
	}

	public final void refresh() {
		applyColor(getContext());
		Logger.error("mg","---->...invalidate");
	}
}
