/*
 * Lays out a horizontal row for a list of users: a thumb icon followed by one round avatar per
 * user, cut off with a "more" button when the users would overflow the screen width. setData
 * rebuilds the row from scratch on each call. Clicks on avatars or on the "more" button go to the
 * IZanListener given to setZanListener, which has to be set before any click arrives.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratevel.common.bean.UserBean;
import com.bratevel.common.view.CircleImageView;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;

public class HudongZamLinearlayout extends LinearLayout {
	private Context mContext;
	IZanListener zanListener;

	public HudongZamLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.mContext = context;

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CLIP_VERTICAL);
	}

	/**
	 * A null list leaves the current children untouched; any other list replaces them all.
	 */
	public void setData(ArrayList<UserBean> zaners) {
		if (zaners != null) {
			removeAllViews();
			int leftMargin = (int) getResources().getDimension(
					R.dimen.hudong_margin_left);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			layoutParams.leftMargin = leftMargin;

			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.ic_zan_grey_light);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			addView(imageView, layoutParams);

			int dimensionPixelSize = getResources().getDimensionPixelSize(
					R.dimen.circle_zan_radius);
			LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
					dimensionPixelSize, dimensionPixelSize);

			// Example: a 1080 px screen, a 20 px margin and an 80 px avatar give width 1040 and
			// maxLength 1040 / 100 - 1 = 9 slots.
			final int width = getResources().getDisplayMetrics().widthPixels
					- leftMargin * 2;
			int maxLength = width / (dimensionPixelSize + leftMargin) - 1;
			for (int i = 0; i < zaners.size(); i++) {

				CircleImageView circleImageView = new CircleImageView(mContext);

				layoutParams.width = dimensionPixelSize;
				layoutParams.height = dimensionPixelSize;

				imageLayoutParams = new LinearLayout.LayoutParams(
						dimensionPixelSize, dimensionPixelSize);
				// The first avatar sits 15 px closer to the thumb icon than the others sit to each
				// other.
				if (i == 0) {
					imageLayoutParams.leftMargin = leftMargin - 15;
				} else {
					imageLayoutParams.leftMargin = leftMargin;
				}

				final UserBean userBean = zaners.get(i);
				// more users than fit in one row: the last slot becomes a "more" button
				if(i == maxLength - 1 && maxLength < zaners.size()){
					circleImageView.setImageResource(R.drawable.ic_more_zan);
					circleImageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							zanListener.clickMoreZan();
						}
					});
					addView(circleImageView,imageLayoutParams);
					// With the 9 slots above and 12 users, indices 0 to 7 get avatars and index 8
					// becomes the button; the return drops the remaining users.
					return;
				}
				
				// Avatar strings of 20 characters or fewer are treated as absent and show the
				// default photo without loading anything.
				if (userBean.avatar != null && userBean.avatar.length() > 20) {
					ImageHelper.displayImageWithPlaceholder(circleImageView,
							userBean.avatar, R.drawable.ic_default_user_photo);
				} else {
					circleImageView.setImageResource(R.drawable.ic_default_user_photo);
				}
				circleImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						zanListener.clickZanItem(userBean.uid, userBean.name);
					}
				});
				addView(circleImageView, imageLayoutParams);

			}
		}
	}

	public void setZanListener(IZanListener zanListener) {
		this.zanListener = zanListener;
	}

	public interface IZanListener {
		public void clickZanItem(String userId,String username);
		public void clickMoreZan();
	}
	

}
