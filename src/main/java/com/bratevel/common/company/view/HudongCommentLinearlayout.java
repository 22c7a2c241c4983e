/*
 * Renders up to three comments as inflated rows in a vertical list and, when there are more,
 * appends one clickable text row. setData rebuilds the whole content on each call. A tap on that
 * extra row is forwarded to the IHudongCommentListener given through setCommentListener.
 */
package com.bratevel.common.company.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.bean.CommentBean;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;

public class HudongCommentLinearlayout extends LinearLayout {

	/**
	 * Receives the tap on the extra row that appears only when the list holds more than three
	 * comments.
	 */
	public interface IHudongCommentListener {

		public void clickMoreComment();

	}

	private MyLinkTextView.ILinkTextViewListener linkListener;
	/** 查看全部评论的监听器 */
	IHudongCommentListener commentListener;
	private Context mContext;

	public HudongCommentLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setCommentListener(IHudongCommentListener listener) {
		commentListener = listener;
	}

	public void setData(ArrayList<CommentBean> comments,
			MyLinkTextView.ILinkTextViewListener linkListener) {
		this.linkListener = linkListener;
		// All previous children are removed first so repeated calls on a reused view don't stack
		// rows; a null list therefore leaves the layout empty.
		removeAllViews();
		if (comments != null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// The row count is capped at three. For example, five comments give three rows plus
			// the extra row, while three comments give three rows and no extra row.
			int commentCount = comments.size() > 3 ? 3 : comments.size();
			for (int i = 0; i < commentCount; i++) {
				View commentItem = inflater.inflate(
						R.layout.item_hudong_comment_layout, null);
				MyLinkTextView commentTv = (MyLinkTextView) commentItem
						.findViewById(R.id.item_hudong_comment_tv);
				// Each row's text view gets its comment and the link listener passed in, so link
				// taps go to the caller rather than to this layout.
				commentTv.setData(comments.get(i), this.linkListener);
				addView(commentItem);
			}

			if (comments.size() > 3) {
				TextView lookAllTv = new TextView(mContext);
				LinearLayout.LayoutParams layoutParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = (int) getResources().getDimension(
						R.dimen.fragment_home_padding_left);
				// setPadding takes raw pixels, so this vertical padding is not scaled by screen
				// density, unlike the left margin read from a dimension resource.
				lookAllTv.setPadding(0, 15, 0, 15);
				lookAllTv.setText("查看所有评论");
				lookAllTv.setTextColor(mContext.getResources().getColor(
						R.color.grey_normal_color));
				lookAllTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						commentListener.clickMoreComment();
					}
				});
				lookAllTv.setBackgroundResource(R.drawable.btn_tran_grey_selector);
				addView(lookAllTv, layoutParams);
			}
		}
	}
}
