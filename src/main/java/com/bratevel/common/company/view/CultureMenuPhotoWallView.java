/*
 * Shows a photo banner at the top of the culture page. The first setData call with a non-null bean
 * creates the banner, and each later non-null call reuses it. Each call feeds the banner one cover
 * image per DetailBean in the bean's photos. Banner taps arrive through clickBannerView and are
 * forwarded to the IMenuPhotoListener.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.SearchBean;
import com.bratevel.common.view.BannerViewClickCallback;
import com.bratevel.common.view.XListViewBanner_pic;

import java.util.ArrayList;
import java.util.List;

// 风采界面头部的
public class CultureMenuPhotoWallView extends LinearLayout implements
		BannerViewClickCallback {
	private Context mContext;
	private SearchBean mSubbean;
	private XListViewBanner_pic bannerPhotoView;

	public CultureMenuPhotoWallView(final Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		mContext = context;
		setDrawingCacheEnabled(true);// 视图缓存
	}

	/**
	 * Picks media[cover] of each bean and sets that media object's des to the bean title. Beans
	 * whose media list is null or has no entry at that index are skipped. For example, cover 2
	 * with three media uses the third item, while cover 3 skips the bean. A null input returns
	 * null rather than an empty list.
	 */
	private List getTitleMedia(List list) {
		List<ListItemSubMediaBean> mediaList = new ArrayList<ListItemSubMediaBean>();
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				DetailBean bean = (DetailBean) list.get(i);
				if (bean.media != null && bean.media.size() > bean.cover) {
					ListItemSubMediaBean subMeida = bean.media.get(bean.cover);
					subMeida.des = bean.title;
					mediaList.add(subMeida);
				}
			}
		} else {
			return null;
		}
		return mediaList;
	}

	/**
	 * Adds the banner as a child view, sizes it from the screen width in pixels with a ratio of
	 * 7.0, and registers this view as its click listener.
	 */
	private void makePhotoView() {
		bannerPhotoView = new XListViewBanner_pic(getContext());
		addView(bannerPhotoView);
		bannerPhotoView.setRatio(7.0f);
		float screenWidth = getResources().getDisplayMetrics().widthPixels;
		bannerPhotoView.resizeLayout(screenWidth);
		bannerPhotoView.bindListener();
		bannerPhotoView.setListener(this);
	}

	@Override
	public void clickBannerView() {
		// setPhotoListener must be called before the banner can be tapped, because photoListener
		// is called without a null check.
		photoListener.clickPhoto();
	}

	public void setData(SearchBean subbean) {
		// A null bean leaves the current banner and its data unchanged.
		if (subbean != null) {
			mSubbean = subbean;
			if (bannerPhotoView == null) {
				makePhotoView();
			}
			if (mSubbean != null) {
				bannerPhotoView.setData(getTitleMedia(mSubbean.photos), true);
			}
		}

	}
	private IMenuPhotoListener photoListener;
	public void setPhotoListener(IMenuPhotoListener photoListener){
		this.photoListener = photoListener;
	}
	public interface IMenuPhotoListener{
		public void clickPhoto();
	}

}
