/*
 * Pages XListViewBanner's items in a looping pager. setItems builds a pool of page holders and
 * sets the count to 0, 1 or Integer.MAX_VALUE. instantiateItem maps a position to a holder by
 * modulo over the pool, and to an item by modulo over the items, then reloads the picture.
 * destroyItem keeps views in place, so a reused view is detached from its old parent first.
 */
package com.bratevel.common.view;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

final class BannerPagerAdapter extends PagerAdapter {
	private List pageViews;
	public List items;
	private int pageCount = 0;
	final XListViewBanner banner;
	BannerPagerAdapter(XListViewBanner banner) {
		this.banner = banner;
	}

	/**
	 * Size of the holder pool, not of the items: two items give 3.
	 */
	public int getRealCount() {
		return pageViews == null ? 0 : pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int pos = position % pageViews.size();
		BannerItemHolder  mi = (BannerItemHolder)pageViews.get(pos);
		View view = mi.rootView;
		// A holder's view may still sit in the pager from an earlier position, and a view can have
		// only one parent, so it is detached before being added.
		ViewParent vp = view.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(view);
		}
		container.addView(view);

		String url = getItem(position).media == null ? null : getItem(position).media.get(0).url;
		ImageView iv = mi.picView;
		ImageHelper.displayImageLazy(iv, url);
		// This item index is what the item click listener reads.
		iv.setTag(Integer.valueOf(getRealPosition(position)));
		iv.setOnClickListener(banner.itemClickListener);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key.
		return view == object;
	}
	
	public  ListItemBean getItem(int pageNum){
		// Two items use a modulo of 2 because the pool then holds 3 holders.
		if(items.size()==2){
			return (ListItemBean)items.get(pageNum%2);
		}
		return (ListItemBean)items.get(pageNum % getRealCount());
	}
	
	public void setItems(List items){
		this.items = items;		
		if(pageViews == null){
			pageViews = new ArrayList();
		}else{
			pageViews.clear();
		}
		// Null or an empty list gives no pages, and one item gives a single page that does not loop.
		// More than one item gives an endless count.
		pageCount = (items == null || items.isEmpty()) ? 0 :( items.size() > 1 ? Integer.MAX_VALUE : 1);
		if (pageCount > 0 && items!=null) {
			int pageSize = items.size() > 1 ? items.size() : 1;
			// Two items get three holders so the current page and both neighbours have distinct
			// views. Position 4 then uses holder 4 % 3 = 1 and item 4 % 2 = 0.
			if(pageSize == 2){
				pageSize = 3;
			}
			for (int i = 0; i < pageSize; i++) {
				BannerItemHolder holder = new BannerItemHolder(banner);
				View _v = LayoutInflater.from(
						banner.getContext()).inflate(
								R.layout.xlistview_banner_item_pic3, null);
				holder.picView = (ImageView) _v.findViewById(R.id.xlist_banner_item_pic_iv);
				holder.tagView = (TextView) _v.findViewById(R.id.xlist_banner_item_tag_tv);
				holder.rootView = _v;
				pageViews.add(holder);
			}
		}
		notifyDataSetChanged();
	}
	/**
	 * 如果轮播数只有两个,求数组下标,直接对2求余
	 * @param viewPagerItem
	 * @return
	 */
	public int getRealPosition(int viewPagerItem){
		if(items.size()==2){
			return viewPagerItem%2;
		}
		return viewPagerItem % getRealCount();
	}

	public TextView getTagView(int pageNum) {
		int pos = pageNum % pageViews.size();
		BannerItemHolder mi = (BannerItemHolder)pageViews.get(pos);
		return mi.tagView;
	}

	
}
