/*
 * Shows a message in a small PopupWindow dropped below a given view, in one of two looks fixed by
 * the card-style flag. The flag picks the layout, the text's click listener, the animation style
 * and the horizontal offset. Each show() call inflates fresh content and creates a new
 * PopupWindow, which replaces the one held in popupWindow.
 */
package com.bratevel.common.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforyouyue.reader.R;

/**
 * 推荐的弹出框
 * 
 */
public final class RecommendPopup {
	/**
	 * Holds the window from the latest show() call.
	 */
	PopupWindow popupWindow;
	/** 是否是卡片样式的推荐 */
	private boolean isCardStyle = false;
	private LayoutInflater inflater;

	public RecommendPopup(Context context, boolean cardstyle) {
		super();
		inflater = LayoutInflater.from(context);
		isCardStyle = cardstyle;
	}

	public void show(View tagView, String msg) {
		View contentView = null;
		if (isCardStyle) {
			contentView = inflater.inflate(R.layout.popup_card_recommend, null);

			MyNormalTextView myTextView = (MyNormalTextView) contentView
					.findViewById(R.id.popup_tv);
			myTextView.setText(msg);
			// Card and non-card styles attach different click listener classes to the message
			// text.
			myTextView.setOnClickListener(new DismissClickListener(this));

		} else {
			contentView = inflater.inflate(R.layout.popup_boss_recommend, null);
			MyNormalTextView myTextView = (MyNormalTextView) contentView
					.findViewById(R.id.popup_tv);
			myTextView.setText(msg);
			myTextView.setOnClickListener(new DismissClickListenerAlt(this));
		}

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int animationStyle;
		if (isCardStyle) {
			animationStyle = R.style.popwin_card_anim_style;
		} else {
			animationStyle = R.style.popwin_boss_anim_style;
		}
		popupWindow.setAnimationStyle(animationStyle);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the window or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		int xOffset;
		if (isCardStyle) {
			// Card style shifts the popup right by CommonUtils.dpToPx(context, 8); the other style
			// keeps tagView's left edge.
			xOffset = CommonUtils.dpToPx(contentView.getContext(), 8);
		} else {
			xOffset = 0;
		}
		popupWindow.showAsDropDown(tagView, xOffset, 0);
	}

}
