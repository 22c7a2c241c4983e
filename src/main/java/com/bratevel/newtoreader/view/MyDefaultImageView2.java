/*
 * ImageView counterpart of MyDefaultImageView whose background colour follows the night or day
 * mode in AppPrefs, with centre-crop scaling.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class MyDefaultImageView2 extends ImageView{
	
	/**
	 * The mode last applied, compared against the preference on each draw.
	 */
	private boolean nightMode = true;
	
	
	public MyDefaultImageView2(Context context) {
		super(context);
		updateColors();
	}

	public MyDefaultImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateColors();
	}
	private void updateColors(){
		nightMode = AppPrefs.isReadModel(getContext());
		this.setBackgroundColor(nightMode ? getResources().getColor(R.color.default_img_night_bg) :
			getResources().getColor(R.color.default_img_day_bg));
		setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A changed preference reapplies the colours before drawing, so the switch appears at the
		// next redraw.
		if(nightMode != AppPrefs.isReadModel(getContext())){
			updateColors();
		}
		super.onDraw(canvas);
	}
	

	
}
