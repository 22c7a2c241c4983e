package com.bratevel.view.mupdf;

import android.graphics.Bitmap;

/**
 * 一页的位图，可供下一次绘制重复使用
 */
public class PageBitmap {

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void recycle() {
		if (bitmap != null) {
			bitmap.recycle();
		}
		bitmap = null;
	}

}
