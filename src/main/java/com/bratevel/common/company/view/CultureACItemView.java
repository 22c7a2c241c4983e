/*
 * Renders one notice section: a header through the inherited topLayout, then up to three rows of
 * avatar and message in absLayout, or an empty-tip view when there are no items. setData refreshes
 * the inherited color fields and rebuilds the views only when handed a different bean instance.
 * Header and empty-view clicks are reported to the inherited inface listener as clickMore calls
 * built from the current bean.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.bean.DetailBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 企业文化 通告
 * 
 * 
 */
public class CultureACItemView extends CultureLinearLayout {
	NoticeBean mSubbean;
	private Context mContext;

	public CultureACItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setDrawingCacheEnabled(true);
	}

	private void makeView(NoticeBean subbean) {
		Log.e("any","makeView.....");
		// Clearing first keeps repeated rebuilds from stacking rows.
		absLayout.removeAllViews();

		// The header listener reads mSubbean when clicked, so it always reports the bean set most
		// recently.
		topLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inface != null && mSubbean != null) {
					inface.clickMore(false,
							mSubbean.type, mSubbean.title, mSubbean.tagId);
				}
			}
		});

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Items are capped at three: five items give three rows, while a null bean or null items
		// list gives size 0 and the empty tip.
		int size = (subbean != null && subbean.items != null) ? subbean.items.size()
				: 0;
		if (size > 3)
			size = 3;
		if (size == 0) {
			View empty_view = inflater.inflate(R.layout.empty_tip_view, null);
			MyNormalTextView msgTv = (MyNormalTextView) empty_view
					.findViewById(R.id.empty_tip_tv);
			msgTv.setText(getResources().getString(R.string.tv_empty_tip));
			empty_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (inface != null && mSubbean != null) {
						inface.clickMore(false,
								mSubbean.type, mSubbean.title, mSubbean.tagId);
					}
				}
			});
			absLayout.addView(empty_view);
		} else {
			for (int i = 0; i < size; i++) {
				InforHodler viewHodler = getViewHodler(inflater);
				absLayout.addView(viewHodler.addView);

				// Each item is cast to DetailBean; any other element type throws
				// ClassCastException.
				final DetailBean n1 = (DetailBean) subbean.items.get(i);
				// The avatar is loaded and made clickable only when a user is present, and a tap
				// navigates only if that user has a non-empty uid.
				if (n1.user != null) {
					ImageHelper.displayImage(viewHodler.picIv, n1.user.avatar);
					viewHodler.picIv
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!TextUtils.isEmpty(n1.user.uid)) {
										ActivityNavigator.openNameCard(
												getContext(), n1.user.uid);
									}
								}
							});
				}
				// 设置数据显示
				viewHodler.msgTv.setText(n1.content);
				// darkColor here overrides the normalColor set in getViewHodler.
				viewHodler.msgTv.setTextColor(darkColor);
			}
		}
	}

	class InforHodler {
		public View addView;
		public ImageView picIv;
		public TextView msgTv;
	}

	/**
	 * Inflates one row and styles its message; both branches use the same padding and text color,
	 * and only the background drawable depends on night mode.
	 */
	public InforHodler getViewHodler(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.culture_new_ac_list_item_view, null);
		InforHodler holder = new InforHodler();
		holder.picIv = (ImageView) v.findViewById(R.id.culture_ac_item_pic_iv);
		holder.msgTv = (MyNormalTextView) v.findViewById(R.id.culture_ac_item_msg_tv);

		/** 夜间模式 */
		if (AppPrefs.isReadModel(mContext)) {
			holder.msgTv.setBackgroundResource(R.drawable.icon_ac_night);
			holder.msgTv.setPadding(25, 18, 25, 18);
			holder.msgTv.setTextColor(normalColor);
		} else {
			holder.msgTv.setBackgroundResource(R.drawable.icon_ac);
			holder.msgTv.setPadding(25, 18, 25, 18);
			holder.msgTv.setTextColor(normalColor);
		}

		holder.addView = v;
		return holder;
	}

	public void setData(NoticeBean subbean) {
		initColor(mContext);
		// The comparison is by identity: the same instance again only refreshes the color fields,
		// while any different instance, including null, rebuilds the section.
		if (mSubbean != subbean) {
			this.mSubbean = subbean;
			// A null bean skips the header but still goes through makeView, which shows the empty
			// tip.
			if (subbean != null) {
				topLayout.setData(subbean.icon, subbean.title, darkColor, lineColor);
			}
			makeView(subbean);
		}
	}
}
