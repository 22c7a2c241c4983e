/*
 * Shows up to three information rows under the inherited header. setData(NoticeBean) refreshes the
 * colours and stores the bean; if it is a different instance, it calls makeView. makeView clears
 * absLayout and builds each row through getViewHodler. Row taps report the bean and the row index
 * through inface.clickInforItem, and header taps go to clickMore.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.NoticeBean;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.view.MyLineView;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

public class CultureInforItemView extends CultureLinearLayout {
	/**
	 * Last bean passed to setData, compared by reference so that the same instance does not
	 * rebuild the rows.
	 */
	NoticeBean mSubbean;
	private Context mContext;

	public CultureInforItemView(Context context, AttributeSet arg1) {
		super(context, arg1);
		mContext = context;
		setDrawingCacheEnabled(true);// 视图缓存
	}

	private void makeView(final NoticeBean noticeBean) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		absLayout.removeAllViews();
		topLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (inface != null && mSubbean != null) {
					inface.clickMore(false, mSubbean.type, mSubbean.title, mSubbean.tagId);
				}
			}
		});
		// Row count is the item count capped at 3, and a null bean or null items gives 0 rows. For
		// example, 5 items show indices 0 to 2.
		int contents = 0;
		if (noticeBean != null && noticeBean.items != null) {
			contents = noticeBean.items.size();
		}
		if (contents > 3) {
			contents = 3;
		}
		for (int i = 0; i < contents; i++) {
			final InforHodler inforHodler = getViewHodler(inflater);
			// Each item is cast to ListItemBean, so every item in the list must be of that type.
			final ListItemBean bean = (ListItemBean) noticeBean.items.get(i);
			// The first media item supplies the picture. With no media, the picture view is set to
			// GONE and removed from the row's layout.
			if (bean.media != null && bean.media.size() > 0) {
				ImageHelper.displayImageDirect(inforHodler.picIv, bean.media.get(0).url);
			} else {
				inforHodler.picIv.setVisibility(View.GONE);
			}
			inforHodler.titleTv.setText(bean.title);
			inforHodler.titleTv.setTextColor(darkColor);
			if (TextUtils.isEmpty(bean.summary)) {
				inforHodler.introTv.setVisibility(View.GONE);
			} else {
				inforHodler.introTv.setText(bean.summary);
			}
			inforHodler.introTv.setTextColor(normalColor);
			inforHodler.timeTv.setText(bean.formattedDate);
			inforHodler.timeTv.setTextColor(normalColor);
			// Only the last built row (index contents - 1) hides its divider, and INVISIBLE keeps
			// its space.
			if (i == contents - 1) {
				inforHodler.lineV.setVisibility(View.INVISIBLE);
			}
			inforHodler.lineV.setBackgroundColor(lineColor);
			absLayout.addView(inforHodler.addView);
			// The loop index is copied into a final local so the listener keeps this row's
			// position.
			final int index = i;
			inforHodler.addView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (inface != null) {
						inface.clickInforItem(noticeBean, index);
					}
				}
			});
		}

	}

	/**
	 * Inflates one row layout and caches its child views in a holder. addView keeps the row's root
	 * so it can be added to absLayout and given the click handler.
	 */
	public InforHodler getViewHodler(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.culture_item_act, null);
		InforHodler inforHodler = new InforHodler();
		inforHodler.picIv = (ImageView) view.findViewById(R.id.culture_item_act_pic_left);
		inforHodler.titleTv = (MyNormalTextView) view.findViewById(R.id.culture_item_act_tv_title);
		inforHodler.introTv = (MyNormalTextView) view.findViewById(R.id.culture_item_act_tv_intro);
		inforHodler.timeTv = (MyNormalTextView) view.findViewById(R.id.culture_item_act_tv_time);
		inforHodler.lineV = (MyLineView) view.findViewById(R.id.culture_item_act_line);
		inforHodler.addView = view;
		return inforHodler;
	}

	public void setData(NoticeBean subbean) {
		initColor(mContext);
		if (mSubbean != subbean) {
			mSubbean = subbean;
			if (mSubbean != null) {
				topLayout.setData(mSubbean.icon, mSubbean.title, darkColor, lineColor);
			}
			// makeView also runs when a non-null bean is replaced by null, which clears the rows
			// and leaves the section empty.
			makeView(mSubbean);
		}
	}

	class InforHodler {
		public ImageView picIv;
		public TextView titleTv;
		public TextView introTv;
		public TextView timeTv;
		public MyLineView lineV;
		public View addView;
	}
}
