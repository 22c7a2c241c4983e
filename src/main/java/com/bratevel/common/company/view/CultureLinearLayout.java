/*
 * Base section view for the culture list items. The constructor inflates one frame that holds a
 * header, a top spacer, a container with a background and an empty absLayout, which subclasses
 * fill with rows. initColor picks day or night colours from AppPrefs.isReadModel and stores them
 * in public fields that subclasses apply to their rows. inface is the callback that subclasses
 * call on taps.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class CultureLinearLayout extends LinearLayout {
	public LinearLayout absLayout;
	public void setICultureInterface(ICultureInterface inface){
		this.inface = inface;
	}
	public int darkColor = 0;
	public int normalColor = 0;
	public int recordColor = 0;
	public int rectangleResId = 0;
	public int lineColor = 0;
	public CultureTopLayout topLayout;
	private View controllLayout;
	public View topSpaceView;
	public ICultureInterface inface;
	public CultureLinearLayout(Context context) {
		this(context, null);
	}
	public CultureLinearLayout(Context context, AttributeSet arg1) {
		super(context, arg1);
		// initColor runs before initView, so rectangleResId is already chosen when the container
		// background is set.
		initColor(context);
		initView();
	}
	private void initView(){
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.culture_new_list_abstract_view, null);
		controllLayout = view.findViewById(R.id.culture_list_view_controll);
		controllLayout.setBackgroundResource(rectangleResId);
		absLayout = (LinearLayout) view.findViewById(R.id.culture_list_view_abstract);
		topLayout = (CultureTopLayout) view.findViewById(R.id.culture_list_view_top_layout);
		topSpaceView = view.findViewById(R.id.culture_list_view_top_space);
		addView(view);
	}

	/**
	 * Subclasses call this again before rebuilding, so a change of reading mode shows up on the
	 * next setData. recordColor is the same light grey in both modes.
	 */
	public void initColor(Context context) {
		if (AppPrefs.isReadModel(context)) {
			darkColor = context.getResources().getColor(R.color.read_night_dark_color);
			normalColor = context.getResources().getColor(R.color.read_night);
			recordColor = context.getResources().getColor(R.color.grey_light_color);
			rectangleResId = R.drawable.board_night_shape_rectangle;
			lineColor = getResources().getColor(R.color.read_nigh_line);
		} else {
			darkColor = context.getResources().getColor(R.color.grey_dark_color);
			normalColor = context.getResources().getColor(R.color.grey_dark_color);
			recordColor = context.getResources().getColor(R.color.grey_light_color);
			rectangleResId = R.drawable.board_grey_shape_rectangle;
			lineColor = getResources().getColor(R.color.read_day_line);
		}
		// controllLayout is still null during the first call from the constructor. On later calls,
		// the background follows the new mode.
		if (controllLayout != null) {
			controllLayout.setBackgroundResource(rectangleResId);
		}
	}

	/**
	 * 子项点击、删除及查看更多的回调
	 */
	public interface ICultureInterface {
		public void deleteHudong(String id);

		public void clickHuDongItem(ListItemBean bean, String url);

		public void clickMore(boolean isEmptyToPost, int id, String title, String url);
		
		public void clickInforItem(NoticeBean subbean,int position);
	}
}
