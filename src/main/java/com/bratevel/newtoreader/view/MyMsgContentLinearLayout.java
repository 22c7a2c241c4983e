/*
 * Content layout that, once inflated, finds its web view and title and styles the title by the
 * reading-mode preference; its refresh callback does nothing.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class MyMsgContentLinearLayout extends LinearLayout implements
		Refreshable {
	private ContentWebview contentWebView;
	private TextView titleView;

	public MyMsgContentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void refresh() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Assumes the child with this id is a ContentWebview; any other type makes the cast throw
		// ClassCastException.
		contentWebView = (ContentWebview) this
				.findViewById(R.id.reader_content_webview);
		titleView = (TextView) findViewById(R.id.reader_content_textview_title);
		Drawable drawable = null;
		// When isReadModel is true, the black icon variant and the night title colors below are
		// used; otherwise the day ones.
		if (AppPrefs.isReadModel(this.getContext())) {
			drawable = getResources().getDrawable(
					R.drawable.ic_comment_shafa_black);
		} else {
			drawable = getResources().getDrawable(R.drawable.ic_comment_shafa);
		}
		// Bounds match the drawable's minimum size, e.g. 48x48 from the origin.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

		if (AppPrefs.isReadModel(this.getContext())) {
			titleView.setTextColor(getResources().getColor(
					R.color.read_night));
			titleView.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			titleView.setTextColor(getResources().getColor(
					R.color.read_day));
			titleView.setBackgroundColor(getResources().getColor(
					R.color.read_day_bg_black));
		}
	}
}
