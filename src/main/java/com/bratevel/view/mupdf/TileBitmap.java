package com.bratevel.view.mupdf;

import android.graphics.Rect;

/**
 * 高清分块：放大后页面中的一块区域及其位图
 */
public class TileBitmap {

	private Rect rect;
	private PageBitmap bitmap;

	public Rect getRect() {
		return rect;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public PageBitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(PageBitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

}
