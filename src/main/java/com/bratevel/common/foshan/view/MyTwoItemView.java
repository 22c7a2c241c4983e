/*
 * One row of two item titles. bind stores the items, their list indexes as view tags and the
 * shared read map; refresh recomputes the day or night colours and marks each title read or unread
 * by whether its aId is a key in that map. Taps pass the tagged index to the ItemClickCallback set
 * by setCallback.
 */
package com.bratevel.common.foshan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.MyLineView;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.Map;

public class MyTwoItemView extends RelativeLayout implements View.OnClickListener {
	private MyLineView lineView;
	private TextView leftView;
	private TextView rightView;
	
	private ItemClickCallback callback;
	
	private ListItemBean leftItem;
	private ListItemBean rightItem;
	
	/**
	 * Set by applyTheme to night or day colour resources according to the AppPrefs read mode.
	 */
	private int unreadColor = 0;
	private int readColor = 0;

	private void applyTheme(Context context) {
		if (AppPrefs.isReadModel(context)) {
			unreadColor = context.getResources().getColor(R.color.read_night);
			readColor = context.getResources().getColor(R.color.readed_color_night);
		} else {
			unreadColor = context.getResources().getColor(R.color.grey_dark_color);
			readColor = context.getResources().getColor(R.color.readed_color_day);
		}
	}
	
	private Map readMap;

	public MyTwoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyTheme(context);
		
		setWillNotDraw(false);
		setDrawingCacheEnabled(true);
	}
	
	private void updateTextColor(String name, TextView view, Map map) {
		// A null map, or an id not in it, counts as unread.
		if (map != null && map.containsKey(name)) {
			view.setTextColor(readColor);
		} else {
			view.setTextColor(unreadColor);
		}
	}
	
	public final void refresh() {
		// The preference is read again so a switch between day and night takes effect without
		// rebinding.
		applyTheme(getContext());
		lineView.refresh();
		if (leftItem != null) {
			updateTextColor(leftItem.aId, leftView, readMap);
		}
		if (rightItem != null) {
			updateTextColor(rightItem.aId, rightView, readMap);
		}
	}
	
	public final void bind(ListItemBean data1, int idx1, ListItemBean data2, int idx2, Map map) {
		readMap = map;
		// Views are reset only when either item instance differs from the last bind; the read map
		// is stored either way.
		if (leftItem != data1 || rightItem != data2) {
			leftItem = data1;
			rightItem = data2;
			
			if (leftItem != null) {
				leftView.setVisibility(View.VISIBLE);
				leftView.setText(leftItem.title);
				leftView.setTag(idx1);
				leftView.setOnClickListener(this);
			}
			if (rightItem != null) {
				rightView.setVisibility(View.VISIBLE);
				rightView.setText(rightItem.title);
				rightView.setTag(idx2);
				rightView.setOnClickListener(this);
			} else {
				// INVISIBLE still takes its share of the row's space, unlike GONE.
				rightView.setVisibility(View.INVISIBLE);
				rightView.setTag(null);
			}
		}
	}
	
	public final void setCallback(ItemClickCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// The visibility check ignores taps on a hidden slot, whose tag may be null and would fail
		// the Integer unboxing below.
		if (v.getVisibility() == View.VISIBLE && callback != null) {
			int position = (Integer) v.getTag();
			callback.onItemClick(position);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftView = (TextView) findViewById(R.id.list_info_item_foshan_two_left_tv);
		rightView = (TextView) findViewById(R.id.list_info_item_foshan_two_right_tv);
		lineView = (MyLineView) findViewById(R.id.list_info_item_foshan_two_linev);
	}
}
