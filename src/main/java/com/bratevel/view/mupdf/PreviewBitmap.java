package com.bratevel.view.mupdf;

import android.graphics.Bitmap;

/**
 * 一屏的预览图；双页显示时可由左右两张位图组成
 */
public class PreviewBitmap {

	private final Bitmap firstBitmap;
	private final Bitmap secondBitmap;

	public PreviewBitmap(Bitmap first, Bitmap second) {
		firstBitmap = first;
		secondBitmap = second;
	}

	public boolean isDouble() {
		return secondBitmap != null;
	}

	public Bitmap getFirstBitmap() {
		return firstBitmap;
	}

	public Bitmap getSecondBitmap() {
		return secondBitmap;
	}

	public void recycle() {
		if (firstBitmap != null) {
			firstBitmap.recycle();
		}
		if (secondBitmap != null) {
			secondBitmap.recycle();
		}
	}

}
