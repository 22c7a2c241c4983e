/*
 * Feeds a ViewPager of banner images from a list of ListItemSubMediaBean items, and loops without
 * end when there is more than one item. setData builds a fixed pool of ImageViews and sets the
 * page count. instantiateItem maps each pager position onto a pooled view and an item by modulo,
 * loads the image and attaches one shared click listener. destroyItem leaves pages attached, so a
 * pooled view is detached from its old parent before it is reused.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.log.Logger;
import com.bratevel.common.view.OnBannerItemClickListener;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {

	Context context;
	OnBannerItemClickListener listener;
	// 无限轮播过程中用来保存需要展示的imageview的
	private List<ImageView> bannerViews;
	// 界面要显示的数据的个数
	private int count = 0;

	public List items;

	/**
	 * setData reads this to pick the layout and instantiateItem reads it to pick the loading
	 * style, so useSingleMode must be called before setData.
	 */
	private int mode = 2;// 2 正常模式 viewpager 1 单张模式

	public BannerPagerAdapter(Context context) {
		this.context = context;
	}

	public ListItemSubMediaBean getItem(int pos) {
		// With two items the pool holds three views, so the item index uses 2 instead of
		// getRealCount; for example, position 5 gives item 1.
		if (items.size() == 2) {
			return (ListItemSubMediaBean) items.get(pos % 2);
		}
		return (ListItemSubMediaBean) items.get(pos % getRealCount());
	}

	public void useSingleMode() {
		mode = 1;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	/**
	 * 此方法用来初始化一个条目，创建条目中的布局
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int index = position % bannerViews.size();

		ImageView imgView = bannerViews.get(index);

		ViewParent parent = imgView.getParent();
		// addView throws on a view that still has a parent, and destroyItem leaves pages in the
		// container, so this happens once the pool wraps around.
		if (parent != null) {
			ViewGroup vg = (ViewGroup) parent;
			vg.removeView(imgView);
		}
		container.addView(imgView);

		ListItemSubMediaBean bean = getItem(position);
		String url = bean == null ? null : bean.url;

		if (mode == 1) {
			// 单张轮播
			ImageHelper.displayImageLazy(imgView, url);
			Logger.error("any", "url:  " + url+"-===>"+mode);
		} else {
			ImageHelper.displayImageDirect(imgView, url);
		}

		// The tag is the item index, which the click listeners look up in items.
		imgView.setTag(Integer.valueOf(getRealPosition(position)));

		// 设置图片的点击事件
		imgView.setOnClickListener(clickListener);

		return imgView;
	}

	public int getRealCount() {
		return bannerViews == null ? 0 : bannerViews.size();
	}

	public int getRealPosition(int pos) {
		if (items.size() == 2) {
			return pos % 2;
		}
		return pos % getRealCount();
	}

	public void setListener(OnBannerItemClickListener listener) {
		this.listener = listener;
	}

	// 设置显示的list
	public void setData(List newItems) {
		this.items = newItems;

		dataSize = items == null ? 0 : items.size();
		if (bannerViews == null) {
			bannerViews = new ArrayList<ImageView>();
		} else {
			bannerViews.clear();
		}

		if (this.items == null || this.items.isEmpty()) {
			count = 0;
		} else if (this.items.size() > 1) {
			// Integer.MAX_VALUE pages make the loop look endless, and every position is reduced to
			// an item by modulo.
			count = Integer.MAX_VALUE;
		} else {
			count = 1;
		}

		if (count > 0) {

			int size = this.items.size();
			size = size > 1 ? size : 1;

			// Two items get three views so that any three neighbouring positions use distinct
			// ImageViews; for example, positions 4, 5 and 6 take views 1, 2 and 0.
			if (size == 2) {
				size += 1;
			}

			for (int i = 0; i < size; i++) {

				ImageView imgView = mode == 1 ? (ImageView) LayoutInflater
						.from(context).inflate(
								R.layout.xlistview_banner_item_pic, null)
						: (ImageView) LayoutInflater.from(context).inflate(
								R.layout.xlistview_banner_item_pic2, null);

				bannerViews.add(imgView);
			}
		}

		notifyDataSetChanged();
	}

	View.OnClickListener clickListener = new SubMediaClickListener(this);

	private int dataSize = 0;

}
