/*
 * A list banner: a looping pager of item pictures, with dots, a title and a tag label. setItems
 * hands the items to BannerPagerAdapter and syncs the dots, title and tag, and
 * BannerPageChangeListener syncs later selections. A picture click goes through
 * BannerItemClickListener, which picks an open method by item type. Each method forwards to
 * ActivityNavigator, some after staging data in AppState.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

public final class XListViewBanner extends RelativeLayout {
	
	private MyViewPager viewPager;
	MyPointView pointView;//轮播点
	TextView titleView;//书刊标题
	public List  items;
	private RelativeLayout mailLayout;
	private LinearLayout buttonLayout;
	private int count = 0;
	/**
	 * One listener shared by every page's picture; the adapter sets each picture's tag to its item
	 * index.
	 */
	View.OnClickListener itemClickListener = new BannerItemClickListener(this);
	BannerPagerAdapter adapter;
	
	public XListViewBanner(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.xlistview_banner, null);
		mailLayout = (RelativeLayout) view.findViewById(R.id.xlist_banner_mail_rl);
		viewPager = ((MyViewPager) view.findViewById(R.id.xlist_banner_control_viewpager));
		adapter = new BannerPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		buttonLayout = (LinearLayout) view.findViewById(R.id.xlist_banner_bt_ll);
		titleView = (TextView) view.findViewById(R.id.xlist_banner_title_tv);
		pointView = ((MyPointView) view.findViewById(R.id.xlist_banner_pointview));
		LinearLayout btll = buttonLayout;
		TextView tv = titleView;
		if (AppPrefs.isReadModel(getContext())) {
			btll.setBackgroundColor(getResources().getColor(R.color.black));
			tv.setTextColor(getResources().getColor(R.color.white));
		} else {
			btll.setBackgroundColor(getResources().getColor(R.color.white));
			tv.setTextColor(getResources().getColor(R.color.grey_dark_color));
		}
		buttonLayout.getBackground().setAlpha(200);//设置半透明
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Starts hidden; setBannerVisible(true) shows the mail layout and sizes the pager.
		setBannerVisible(false);
	}
	
	/**
	 * 标签设置：优先显示第一标签，其次第二标签，否则隐藏
	 * @param item
	 * @param tagView
	 */
	static void bindTitle(ListItemBean item, TextView tagView) {
		// Tag views are reused across pages, so hiding first keeps an earlier item's tag off an
		// item with neither tag.
		tagView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.special)) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setBackgroundColor(item.bgColor);
			tagView.setText(item.special);
		} else if (!TextUtils.isEmpty(item.topSpecial)) {
			tagView.setVisibility(View.VISIBLE);
			tagView.setText(item.topSpecial);
			tagView.setBackgroundColor(item.topBgColor);
		}
		
	}
	
	public void setItems(List  items) {
		this.items = items;
		count = items == null ? 0 : items.size();
		pointView.setCount(count);
		int  imgCount = items == null ? 0 : this.items.size();
		pointView.setCount(imgCount);
		if (imgCount < 2) {
			pointView.setVisibility(View.GONE);
		} else {
			pointView.setVisibility(View.VISIBLE);
		}
		adapter.setItems(this.items);
		int realCount = adapter.getRealCount();
		// The modulo needs at least one page view.
		if (realCount > 0) {
			pointView.setSelectedIndex(viewPager.getCurrentItem() % realCount);
		}
		if (imgCount < 2) {
			pointView.setVisibility(View.GONE);
		} else {
			pointView.setVisibility(View.VISIBLE);
		}
		int page = viewPager.getCurrentItem();
		// Only on first fill (page 0) with two or more items does the pager jump, without
		// animation, to realCount × 10000. Three items give page 30000 and index 0. Two items give
		// realCount 3, page 30000 and index 30000 % 2 = 0.
		if (page == 0 && imgCount > 1) {
			viewPager.setCurrentItem(adapter.getRealCount() * 10000, false);
		}else if(imgCount>0){
			ListItemBean item = adapter.getItem(page);
			Logger.error("any", "page..." + page);
			pointView.setSelectedIndex(adapter.getRealPosition(page));
			titleView.setText(item.title);
			bindTitle(item, adapter.getTagView(page));
		}
	}
	
	public void setBannerVisible(boolean visible){
		if(visible){
			// Screen width at 16:9, so 1080 px gives 607. Hiding leaves the pager's size unchanged
			// and only hides the mail layout.
			int w = getResources().getDisplayMetrics().widthPixels;
			int h = (int) (w/(16f/9));//banner比例
			viewPager.setLayoutParams(new LayoutParams(w,h ));
			mailLayout.setVisibility(View.VISIBLE);
		}else{
			mailLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据listItem的类型及标签类型打开内容
	 * @param item
	 */
	protected  void openItem(ListItemBean item, int tagType){
		ActivityNavigator.openZhuanti(getContext(), item.aId, item.title, tagType,null);
	}
	
	protected void openSingle(ListItemBean item){
		// Wraps the item in a new one-item list in AppState.cachedList, replacing any earlier
		// list, before opening the reader.
		List  list =new ArrayList();
		list.add(item);
		AppState.cachedList = list;
		ActivityNavigator.openNewReader(getContext(), 0, 0, null);
	}
	
	protected void openTopic(ListItemBean item){
		// Same staging as openSingle, but also passes the item's magazineId.
		List  list =new ArrayList();
		list.add(item);
		AppState.cachedList = list;
		ActivityNavigator.openNewReaderMag(getContext(), 0,item.magazineId, null);
	}

	protected void openTopicList(ListItemBean item) {
		ActivityNavigator.openSecondFragmentWithId(getContext(), item.articleId, null, 11);
	}

	protected void openCategory(ListItemBean item){
		ActivityNavigator.openUrlInBrowser(getContext(), item.url);
	}
	
	protected void openMedia(ListItemBean item){
		ActivityNavigator.openBrowseOrQuestionnaire(getContext(), item.url, false, null);
	}

	/**
	 * Hands the title and media to the image reader through a new RankBean in
	 * AppState.currentColumn, set before the open call.
	 */
	protected void openDetail(ListItemBean item){
		RankBean column = new RankBean();
		column.title = item.title;
		column.items = item.media;
		AppState.currentColumn = column;
		ActivityNavigator.openImageRead(getContext(), true, false);
	}
}
