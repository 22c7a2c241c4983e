/*
 * Article header image that can stretch, spring back and shift as the page scrolls. adjustHeight
 * grows the layout height above a default recorded on its first call. restoreHeight starts a 500
 * ms Scroller run back to that default, and computeScroll copies the Scroller's current Y into the
 * layout height each frame until the run ends. Clicks reach the listener only after a bitmap has
 * been set.
 */
package com.bratevel.newtoreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bratevel.common.image.ImageHelper;
import com.bratevel.common.view.MyCropImageView;

/**
 * 详情文章中的图片控件
 */
public class MyImageView extends MyCropImageView implements View.OnClickListener {
	private Bitmap bitmap = null;
	private RectF imageRect = new RectF();
	private RectF paddingRect = new RectF();
	private Scroller scroller;
	private int defaultHeight;
	private ContentActionListener clickListener;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		this.setOnClickListener(this);
	}

	public final void restoreHeight() {
		if (View.GONE == this.getVisibility()){
			return;
		}
		int dy = defaultHeight - this.getHeight();
		// Scrolls Y from the current height by the gap to the default; e.g. default 400 and height
		// 520 give dy -120, animated from 520 to 400.
		scroller.startScroll(0, this.getHeight(), 0, dy, 500);
		postInvalidate();
	}

	@SuppressLint("NewApi")
	public final void setOffsetX(float dx) {
		if (!isShown()){
			return;
		}
		// Only 60% of the offset is applied, e.g. dx 100 moves the image 60 px.
		this.setTranslationX(0.6f * dx);
	}

	@SuppressLint("NewApi")
	public final void setOffsetY(int dy) {
		// Applies 65% of the offset, e.g. 200 gives a 130 px shift; unlike setOffsetX it also
		// applies when the view isn't shown.
		this.setTranslationY(0.65f * dy);
	}

	/**
	 * 图片点击监听
	 * 
	 * @param l
	 */
	public final void setOnImageClickListener(ContentActionListener l) {
		this.clickListener = l;
	}

	public final void loadImage(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			if (imgUrl.contains("http:")) {
				ImageHelper.displayImageLazy(this, imgUrl);
			} else {
				ImageHelper.displayImage(this, imgUrl);
			}
		}
	}

	/**
	 * 根据滚动调整视图的高度
	 */
	public final void adjustHeight(int dy) {
		// defaultHeight stays 0 until the first call, which takes the current height as the floor
		// for all later changes.
		if (defaultHeight == 0) {
			defaultHeight = getHeight();
		}
		if (View.GONE == this.getVisibility()){
			return;
		}
		// Requires a RelativeLayout parent; e.g. default 400, height 450 and dy -80 give 370,
		// clamped back to 400.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		params.height += dy;
		params.height = Math.max(params.height, defaultHeight);
		this.setLayoutParams(params);
	}

	public final boolean isAtDefaultHeight() {
		return getHeight() == defaultHeight;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
			params.height = currY;
			this.setLayoutParams(params);
			this.postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null && bitmap != null) {
			clickListener.onClick(v, null);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bitmap = bm;
		if (bitmap == null){
			paddingRect.setEmpty();
			imageRect.setEmpty();
		}else{
			imageRect.set(0, 0, getWidth(), getHeight());
			float scaleY = (1.0f * getWidth() / bitmap.getWidth());
			// Scales the bitmap to the view width and centres it vertically: a 1080x600 view with
			// a 540x200 bitmap gives scale 2, offset 100 and a band from 100 to 500.
			float offsetY = (getHeight() - scaleY * bitmap.getHeight()) / 2f;
			paddingRect.set(0, offsetY, getWidth(), getHeight() - offsetY);
		}
	}
}
