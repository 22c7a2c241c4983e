package com.bratevel.view.mupdf;

import android.graphics.Point;

/**
 * BitmapLoader 的回调：getPreviewPoint 在加载线程上调用，notificationLoadComplete 在主线程上调用
 */
public interface PreviewListener {

	void getPreviewPoint(Point point);

	void notificationLoadComplete(int position, PreviewBitmap previewBitmap, Object tag);

}
