package com.bratevel.view.mupdf;

import android.graphics.PointF;

/**
 * 页面尺寸加载完成的回调（主线程）
 */
public interface PageLoadListener {

	void onPageSizeLoaded(int page, PointF pageSize);

}
