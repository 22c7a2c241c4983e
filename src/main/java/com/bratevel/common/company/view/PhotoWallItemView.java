/*
 * Shows a titled banner of cover pictures for one NoticeBean inside the header and content areas
 * inherited from CultureLinearLayout. setData refreshes the colors on every call and creates the
 * banner the first time it is needed. It refills the header and the banner only when a different
 * bean reference arrives. Tapping the header asks the inherited listener to show more for that
 * bean's type, title and tag.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.view.XListViewBanner_pic;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallItemView extends CultureLinearLayout {

	NoticeBean mSubbean;
	private Context mContext;
	private XListViewBanner_pic bannerPhotoView;

	public PhotoWallItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setDrawingCacheEnabled(true);
	}

	/**
	 * Each item must be a DetailBean; its media entry at index cover is taken and tagged with the
	 * detail id. Example: cover 2 with three media picks the third, while cover 2 with two media
	 * skips the item.
	 */
	private List getTitleMedia(List List) {
		List media = new ArrayList();
		if (List != null) {
			int size = List.size();
			for (int i = 0; i < size; i++) {
				DetailBean detail = (DetailBean) List.get(i);
				if (detail.media != null && detail.media.size() > detail.cover) {
					ListItemSubMediaBean ListItemSubMediaBean = detail.media
							.get(detail.cover);
					ListItemSubMediaBean.detailId = detail.id;
					media.add(ListItemSubMediaBean);
				}
			}
			return media;
		} else {
			return null;
		}
	}

	private void makePhotoView() {
		bannerPhotoView = new XListViewBanner_pic(getContext());
		absLayout.addView(bannerPhotoView);
		bannerPhotoView.setRatio(3.5f * 2);
		float width = getResources().getDisplayMetrics().widthPixels
				- getResources()
						.getDimension(R.dimen.fragment_home_padding_left);
		bannerPhotoView.resizeLayout(width);
		bannerPhotoView.bindListener();
		topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (inface != null && mSubbean != null) {
					inface.clickMore(false, mSubbean.type, mSubbean.title,
							mSubbean.tagId);
				}
			}
		});
	}

	public void setData(NoticeBean Subbean) {
		initColor(mContext);
		if (mSubbean != Subbean) {
			mSubbean = Subbean;
			if (bannerPhotoView == null) {
				makePhotoView();
			}
			if (Subbean != null) {
				topLayout.setData(Subbean.icon, Subbean.title, darkColor, lineColor);
				bannerPhotoView
						.setData(getTitleMedia(Subbean.items), true);
			}
		}
	}

}
