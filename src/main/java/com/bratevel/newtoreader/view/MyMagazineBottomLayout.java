/*
 * Magazine cover bar. It binds its title, date and cover views when inflated, makes the whole bar
 * one click target through MagazineBottomClickListener, and starts hidden.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 杂志封面展示layout
 */
public class MyMagazineBottomLayout extends RelativeLayout {
	private TextView titleView, pubDateView;
	private ImageView coverView;
	MenuActionListener listener;

	public MyMagazineBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnMenuListener(MenuActionListener l) {
		this.listener = l;
	}

	public final void setMagazineInfo(String cover, String title,
			String pubDate) {
		// Only valid after onFinishInflate, which assigns the three views used here.
		titleView.setText(title);
		pubDateView.setText(pubDate);
		ImageHelper.displayImageDirect(coverView, cover);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.bottom_magazine_title_tv);
		pubDateView = (TextView) findViewById(R.id.bottom_magazine_pubdate_tv);
		coverView = (ImageView) findViewById(R.id.bottom_magazine_pic_iv);
		this.setOnClickListener(new MagazineBottomClickListener(this));
		// Stays GONE until something else shows it; setMagazineInfo does not change visibility.
		setVisibility(View.GONE);
	}
}
