/*
 * A category banner with a looping pager, page dots, a magazine count label and a category button.
 * setItems refills the adapter, syncs the dots, moves the pager away from 0 on first fill and
 * starts auto-scroll for two or more items. startAutoScroll posts message 0 three seconds ahead,
 * and AutoScrollHandler advances one page and calls scheduleNext. stopAutoScroll sets paused and
 * drops the pending message.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyMaskImageView;

import java.util.List;

public final class CategoryBannerView extends RelativeLayout {
	MyViewPager viewPager;
	MyPointView pointView;//轮播点
	public List  items;
	private View rootView;
	private MyNormalTextView countView;
	com.bratevel.common.adapter.BannerPagerAdapter pagerAdapter;
	private int count = 0;
	private Handler scrollHandler = new AutoScrollHandler(this);
	CategoryClickCallback categoryListener;
	private MyMaskImageView categoryButton;
	private Context context;
	/**
	 * Read by AutoScrollHandler and scheduleNext; while true, a due tick stops instead of
	 * advancing.
	 */
	boolean paused = false;
	
	public CategoryBannerView(Context context) {
		super(context);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.xlistview_banner2, null);
		viewPager = ((MyViewPager)rootView.findViewById(R.id.xlist_banner_control_viewpager));
		pagerAdapter = new com.bratevel.common.adapter.BannerPagerAdapter(this.context);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new CategoryPageChangeListener(this));
		viewPager.setTouchListener(new CategoryAutoScrollCallback(this));
		pointView = ((MyPointView) rootView.findViewById(R.id.xlist_banner_pointview));
		countView = (MyNormalTextView) rootView.findViewById(R.id.xlist_banner_tip_count);
		categoryButton = (MyMaskImageView)rootView.findViewById(R.id.xlist_banner_tip_category);
		categoryButton.setOnClickListener(new CategoryClickListener(this));
		categoryButton.setMaskedImageResource(R.drawable.ic_category_list, true);
		addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Count 0 hides the whole root and false collapses the pager until setBannerState is
		// called again.
		setBannerState(false, 0);
	}
	
	
	
	public void setCategoryListener(CategoryClickCallback l){
		categoryListener = l;
	}
	
	public void setItems(List  items) {
		this.items = items;
		pagerAdapter.setData(null);//先清空再重新设置数据
		count = items == null ? 0 : items.size();
		pointView.setCount(count);
		int  imgCount = items == null ? 0 : this.items.size();
		pointView.setCount(imgCount);
		if (imgCount < 2) {
			pointView.setVisibility(View.GONE);
		} else {
			pointView.setVisibility(View.VISIBLE);
		}
		pagerAdapter.setData(this.items);
		int realCount = pagerAdapter.getRealCount();
		if (realCount > 0) {
			pointView.setSelectedIndex(viewPager.getCurrentItem() % realCount);
		}
		if (imgCount < 2) {
			pointView.setVisibility(View.GONE);
		} else {
			pointView.setVisibility(View.VISIBLE);
		}
		int page = viewPager.getCurrentItem();
		if (page == 0 && imgCount > 1) {
			// Only on first fill (page 0) with two or more items does the pager jump, without
			// animation, to realCount × 10000. Otherwise the dot is synced to the current page.
			viewPager.setCurrentItem(pagerAdapter.getRealCount() * 10000, false);
		}else if(imgCount>0){
			Log.e("any", "page..." + page);
			pointView.setSelectedIndex(pagerAdapter.getRealPosition(page));
		}
		if(imgCount>1){
			startAutoScroll();
		}
		
	}
	/**
	 * count 杂志刊数
	 * @param count
	 */
	public void setBannerState(boolean visible,int count){
		// The root, count label and category button show only when count is positive and the
		// company type is not 3. Otherwise the whole root is hidden, whatever visible is.
		if(count>0&&AppPrefs.getCompanyType(context)!=3){
			rootView.setVisibility(VISIBLE);
			categoryButton.setVisibility(VISIBLE);
			if(count>0){
				countView.setVisibility(VISIBLE);
				countView.setText("你可以阅读" + count + "种杂志");
			}else{
				countView.setVisibility(GONE);
			}
			countView.setTextColor(CommonUtils.getThemeColor(context));
			if (AppPrefs.isReadModel(context)) {
				countView.setBackgroundColor(context.getResources().getColor(
						R.color.gray));
			} else {
				countView.setBackgroundColor(context.getResources().getColor(
						R.color.grey_bg_light_color));
			}
		}else{
			rootView.setVisibility(GONE);
		}
		// visible only sizes the pager: screen width at 16:9, so 1080 px wide gives 607.5, cast to
		// 607. false collapses it to 0×0.
		if(visible){
			float w = getResources().getDisplayMetrics().widthPixels;
			float h = w/(16f/9);//banner比例
			viewPager.setLayoutParams(new LayoutParams((int)w,(int)h ));
			Log.e("any", "setShowFlag w*h" + w +"*" + h + "==>");
		}else{
			viewPager.setLayoutParams(new LayoutParams(0,0 ));
		}
	}
	
	public void stopAutoScroll(){
		// paused makes scheduleNext a no-op, and any tick that still arrives stops instead of
		// advancing.
		paused = true;
		if(scrollHandler.hasMessages(0)){
			scrollHandler.removeMessages(0);
		}	
	}
	
	public void startAutoScroll(){
		paused = false;
		// Clearing pending ticks first keeps just one queued, so repeated starts do not speed up
		// scrolling.
		scrollHandler.removeMessages(0);
		scheduleNext();
	}

	/**
	 * Posts the next tick 3 s ahead. Returns early while paused, or when the adapter has one page
	 * or none.
	 */
	void scheduleNext() {
		if(paused){
			return;
		}
		if (pagerAdapter==null||pagerAdapter.getRealCount()<=1){
			return;
		}
		scrollHandler.sendEmptyMessageDelayed(0, 3000L);
	}
}
