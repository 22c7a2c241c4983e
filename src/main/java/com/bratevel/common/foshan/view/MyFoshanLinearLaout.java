/*
 * Renders one section card: a coloured tag with the section name, up to four item titles laid out
 * two per MyTwoItemView row, and an optional banner ViewPager with a page indicator.
 * onFinishInflate looks up the child views and must run before bindData or refresh. Item taps go
 * through ItemClickRelay to onItemClick, and refresh re-themes existing rows without rebinding.
 */
package com.bratevel.common.foshan.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.adapter.BannerPagerAdapter;
import com.bratevel.common.bean.ProfileBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppState;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyPointView;
import com.bratevel.common.view.MyViewPager;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFoshanLinearLaout extends LinearLayout {
	private TextView moreView;
	private TextView tagView;
	private LinearLayout dataContainer;
	private RelativeLayout controlLayout;
	private MyViewPager viewPager;
	MyPointView pointView;
	private MyLineView lineView;
	
	private List<MyTwoItemView> twoItemViews = new ArrayList<MyTwoItemView>();
	
	/**
	 * Replaced on every bindData; BannerPageListener reads it to map pages onto indicator dots.
	 */
	BannerPagerAdapter adapter;
	
	/**
	 * Returns null for an index past the end, which leaves the right slot of an odd last row
	 * empty.
	 */
	private static ListItemBean getItemAt(int idx, List<ListItemBean> items) {
		if (idx < 0 || idx > items.size() - 1) {
			return null;
		} else {
			return items.get(idx);
		}
	}
	
	String title;
	String url;

	public MyFoshanLinearLaout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void refresh() {
		for (int i = 0; i < twoItemViews.size(); i++) {
			twoItemViews.get(i).refresh();
		}
		lineView.refresh();
	}
	
	/**
	 * The complete items list from the last bindData, not just the four shown, so reader indexes
	 * refer to it.
	 */
	private List cachedItems;
	
	protected final void onItemClick(int index) {
		// Set before the reader opens, since the call passes only an index and not the list.
		AppState.cachedList = cachedItems;
		ActivityNavigator.openNewReader(getContext(), index, 0, null);
	}
	
	public final void bindData(ProfileBean one, Map map) {
		title = one.name;
		url = one.url;
		
		tagView.setText(title);
		tagView.setBackgroundColor(one.color);

		int maxItemSize = 4;
		List<ListItemBean> items = one.items;
		// At most four items are shown: 6 items give 4, a null list gives 0.
		int itemSize = items == null ? 0 : (items.size() <= maxItemSize ? items.size()
				: maxItemSize);
		// Rows are half the item count rounded up: 3 items give 2 rows, the second holding only
		// index 2.
		int twoItemSize = itemSize % 2 == 0 ? itemSize / 2 : itemSize / 2 + 1;

		cachedItems = items;
		// Old rows are dropped first so rebinding does not stack rows from a previous profile.
		twoItemViews.clear();
		dataContainer.removeAllViews();
		for (int i = 0; i < twoItemSize; i++) {
			MyTwoItemView twoView = (MyTwoItemView)
					LayoutInflater.from(getContext()).inflate(
							R.layout.list_info_item_foshan_two_view, null);

			twoItemViews.add(twoView);
			twoView.bind(getItemAt(i * 2, items), i * 2,
					getItemAt(i * 2 + 1, items), i * 2 + 1, map);
			dataContainer.addView(twoView);
			
			twoView.setCallback(new ItemClickRelay(this));
		}
		
		List control = one.media;
		int controlSize = control == null ? 0 : control.size();
		// No media hides the whole banner area; a single item keeps the banner but hides the dots.
		if (controlSize == 0) {
			controlLayout.setVisibility(View.GONE);
		} else {
			controlLayout.setVisibility(View.VISIBLE);
			if (controlSize > 1) {
				pointView.setVisibility(View.VISIBLE);
			} else {
				pointView.setVisibility(View.GONE);
			}
			
			Resources resources = getResources();
			int displayWidth = resources.getDisplayMetrics().widthPixels;
			// banner height is 3/8 of the screen width
			float height = displayWidth / 2.6666667F;
			// For a 1080 px wide display, the height is 1080 / 2.6666667, about 405 px.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, (int)height);
			viewPager.setLayoutParams(params);
		}
		// The adapter and listener are replaced even when the banner is hidden, and setData gets
		// the media list as is, null included.
		adapter = new BannerPagerAdapter(getContext());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new BannerPageListener(this));
		adapter.setData(control);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		moreView = (TextView) findViewById(R.id.list_info_item_foshan_tv_more);
		tagView = (TextView) findViewById(R.id.list_info_item_foshan_tv_tag);
		dataContainer = (LinearLayout) findViewById(R.id.list_info_item_foshan_ll_data);
		controlLayout = (RelativeLayout) findViewById(R.id.listinfo_item_foshan_rl_control);
		viewPager = (MyViewPager) findViewById(R.id.list_info_item_foshan_control_viewpager);
		pointView = (MyPointView) findViewById(R.id.list_info_item_foshan_pointview);
		lineView = (MyLineView) findViewById(R.id.list_info_item_foshan_linev);
		moreView.setTextColor(CommonUtils.getThemeColor(getContext()));
		moreView.setOnClickListener(new MoreClickListener(this));
	}
}
