/*
 * Placeholder image view whose background colour follows the night or day reading mode from
 * AppPrefs, with matrix scaling.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.MyCropImageView;
import com.bratevel.mobileforyouyue.reader.R;

public class MyDefaultImageView extends MyCropImageView{
	
	/**
	 * Caches the mode last applied so onDraw can tell when the preference has changed.
	 */
	private boolean nightMode = true;
	
	
	public MyDefaultImageView(Context context) {
		super(context);
		updateColors();
	}

	public MyDefaultImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateColors();
	}
	private void updateColors(){
		nightMode = AppPrefs.isReadModel(getContext());
		this.setBackgroundColor(nightMode ? getResources().getColor(R.color.default_img_night_bg) :
			getResources().getColor(R.color.default_img_day_bg));
		setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Checks the preference on every draw, so a mode switch shows at the next redraw without
		// any outside call.
		if(nightMode != AppPrefs.isReadModel(getContext())){
			updateColors();
		}
		super.onDraw(canvas);
	}
	

	
}
