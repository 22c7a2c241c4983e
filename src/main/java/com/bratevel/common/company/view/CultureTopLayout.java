/*
 * A header bar showing an icon, a title, a trailing text view and a divider line, all restyled
 * together by one setData call. The child views are looked up once, after inflation.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

public class CultureTopLayout extends LinearLayout {

	private MyLineView lineView;
	private ImageView iconIv;
	private MyNormalTextView moreTv;
	private TextView titleTv;

	public CultureTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Children are resolved here rather than in the constructor because they exist only once the
	 * XML body has been inflated. setData relies on these fields already being set.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconIv = (ImageView) findViewById(R.id.culture_view_top_new_iv);
		titleTv = (TextView) findViewById(R.id.culture_view_top_title_tv);
		lineView = (MyLineView) findViewById(R.id.culture_view_top_line_iv);
		moreTv = (MyNormalTextView) findViewById(R.id.culture_view_top_more_tv);
		
	}
	
	/**
	 * colorValue goes to both the title and the trailing text so the two always match, while
	 * lineColor only paints the divider's background.
	 */
	public void setData(String iconUrl,String title,int colorValue,int lineColor){
		ImageHelper.displayImageDirect(iconIv, iconUrl);
		titleTv.setText(title);
		titleTv.setTextColor(colorValue);
		moreTv.setTextColor(colorValue);
		lineView.setBackgroundColor(lineColor);
	}
}
