package com.bratevel.view.mupdf;

import android.graphics.Rect;

/**
 * PageView 交给外层翻页容器的操作
 */
public interface PageControl {

	void cancelLoadHd();

	/** 加载放大后 rect 区域的高清分块，页面整体绘制为 width x height */
	void loadraw(Rect rect, int width, int height, int page);

	/** 放大的页面已到左边缘，容器可以向前一页滑动 */
	void moveLeft(int distance);

	/** 放大的页面已到右边缘，容器可以向后一页滑动 */
	void moveRight(int distance);

	void showOrhideView();

}
