/*
 * Bottom menu bar that binds its rows and icons on inflation and sends clicks on five rows and the
 * catalog icon to one shared MenuButtonClickListener. Mode methods choose which rows show and
 * which icon row four carries. A count field backs the badge: addBadgeCount adds to it,
 * setBadgeCount replaces it, and both display it capped at "99+".
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;

/**
 * 底部菜单栏，具体如评论，分享，点赞及返回等功能
 */
public class MyMenuLinearLayout extends LinearLayout {
	private View rootLayout, oneRow, twoRow, catalogRow, threeRow, fourRow,
			fiveRow, lineView;
	private ImageView backIcon, catalogIcon, commentIcon, shareIcon, loveIcon,
			moreIcon;
	MenuActionListener menuListener;
	private TextView badgeText;
	/**
	 * Badge value kept between calls so addBadgeCount can add to it; setBadgeCount overwrites it
	 * even when hiding the badge.
	 */
	private int count = 0;

	public MyMenuLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		rootLayout = this;
		oneRow = findViewById(R.id.menu_linear_one_rl);
		twoRow = findViewById(R.id.menu_linear_two_rl);
		catalogRow = findViewById(R.id.menu_linear_two_jx_mulu_rl);
		threeRow = findViewById(R.id.menu_linear_three_rl);
		fourRow = findViewById(R.id.menu_linear_four_rl);
		fiveRow = findViewById(R.id.menu_linear_five_rl);
		lineView = findViewById(R.id.menu_linear_line_view);
		backIcon = (ImageView) findViewById(R.id.menu_linear_one_iv);
		commentIcon = (ImageView) findViewById(R.id.menu_linear_two_iv);
		catalogIcon = (ImageView) findViewById(R.id.menu_linear_jx_mulu_iv);
		shareIcon = (ImageView) findViewById(R.id.menu_linear_three_iv);
		loveIcon = (ImageView) findViewById(R.id.menu_linear_four_iv);
		moreIcon = (ImageView) findViewById(R.id.menu_linear_five_iv);
		badgeText = (TextView) findViewById(R.id.menu_linear_three_tv);
		// The catalog row itself gets no listener; only its icon does.
		MenuButtonClickListener listener = new MenuButtonClickListener(this);
		oneRow.setOnClickListener(listener);
		twoRow.setOnClickListener(listener);
		threeRow.setOnClickListener(listener);
		fourRow.setOnClickListener(listener);
		fiveRow.setOnClickListener(listener);
		catalogIcon.setOnClickListener(listener);
	}

	/**
	 * 精选模式--》显示杂志目录，隐藏视图4
	 */
	public final void setCatalogMode() {
		catalogRow.setVisibility(View.VISIBLE);
		// The catalog row takes row four's place; icons keep their inflated images, since
		// applyIcons is not called here.
		fourRow.setVisibility(View.GONE);
	}

	/***
	 * 收藏模式--》视图4显示收藏图标
	 */
	public final void setLoveMode() {
		this.applyIcons(R.drawable.ic_love_grey);
	}

	/**
	 * 分享模式--》视图4显示分享图标
	 */
	public final void setShareMode() {
		this.applyIcons(R.drawable.ic_share_grey);
	}

	/**
	 * 隐藏视图2,3,4
	 */
	public final void hideRows() {
		// INVISIBLE keeps the rows' space in the bar, unlike GONE.
		threeRow.setVisibility(View.INVISIBLE);
		twoRow.setVisibility(View.INVISIBLE);
		fourRow.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置各按钮图标
	 * 
	 * @param loveResId
	 *            视图4的图标[收藏或分享]
	 */
	private void applyIcons(int loveResId) {
		backIcon.setImageResource(R.drawable.iv_btn_back_grey);
		commentIcon.setImageResource(R.drawable.ic_commen_bg);
		loveIcon.setImageResource(loveResId);
		moreIcon.setImageResource(R.drawable.ic_more_grey);
	}

	public final void addBadgeCount(int addCount) {
		this.count = this.count + addCount;
		// Always shows the badge, e.g. a count of 42 plus 60 gives 102, displayed as "99+".
		this.setBadgeCount(count, true);
	}

	public final void setColors(int colorRes, int lineColorRes) {
		// Both arguments are color resource ids, resolved here through getResources().getColor.
		setBackgroundColor(getResources().getColor(colorRes));
		lineView.setBackgroundColor(getResources().getColor(lineColorRes));
	}

	public final void setBadgeCount(int count, boolean bVisible) {
		this.count = count;
		if (bVisible) {
			badgeText.setVisibility(View.VISIBLE);
			// Counts of 100 or more are capped only in the display; the stored count keeps the
			// real value.
			if (count >= 100) {
				badgeText.setText("99+");// 100+ --> "99+"
			} else {
				badgeText.setText(String.valueOf(count));
			}
		} else {
			badgeText.setVisibility(View.GONE);
		}
	}

	public final void setMenuListener(MenuActionListener l) {
		menuListener = l;
	}

	public final void setLoveState(boolean isLoved) {
		// Unlike setLoveMode, this changes only row four's icon.
		loveIcon.setImageResource(isLoved ? R.drawable.ic_love_grey_fill
				: R.drawable.ic_love_grey);
	}
}
