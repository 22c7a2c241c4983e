package com.bratevel.view.mupdf;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.task.TaskExecutor;

/**
 * 预览图的加载与内存缓存。预览图高为 size，宽按页面比例
 */
public class BitmapLoader {

	private final MuPDFCore core;
	private final PreviewListener listener;
	private final int size;
	private final SparseArray previews = new SparseArray();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Point previewPoint;
	private boolean released = false;

	public BitmapLoader(MuPDFCore core, PreviewListener listener, int size) {
		this.core = core;
		this.listener = listener;
		this.size = size;
	}

	/**
	 * 内存中的预览图；onlyMemory 为 false 时，没有则同步绘制
	 */
	public synchronized PreviewBitmap get(int page, boolean onlyMemory) {
		PreviewBitmap pb = (PreviewBitmap) previews.get(page);
		return pb != null || onlyMemory ? pb : load(page, true);
	}

	/**
	 * 同步加载预览图，cache 为 true 时放入内存缓存
	 */
	public PreviewBitmap load(int page, boolean cache) {
		PreviewBitmap pb = get(page, true);
		if (pb != null)
			return pb;
		PointF pageSize = core.getPageSize(page);
		Point point = new Point((int) (pageSize.x * size / pageSize.y), size);
		// 渲染器按屏绘制，双页时一张位图已包含两页
		pb = new PreviewBitmap(core.drawPage(page, point.x, point.y, 0, 0,
				point.x, point.y), null);
		synchronized (this) {
			if (cache)
				previews.put(page, pb);
			if (previewPoint == null || !previewPoint.equals(point)) {
				previewPoint = point;
				listener.getPreviewPoint(point);
			}
		}
		return pb;
	}

	/**
	 * 在后台加载预览图，完成后在主线程通知；tag 为请求它的缩略图视图
	 */
	public void loadAsync(final int page, final Object tag) {
		TaskExecutor.execute(new Runnable() {
			public void run() {
				if (released)
					return;
				final PreviewBitmap pb = load(page, true);
				handler.post(new Runnable() {
					public void run() {
						if (!released)
							listener.notificationLoadComplete(page, pb, tag);
					}
				});
			}
		});
	}

	/** 回收缓存中的位图 */
	public synchronized void recycle() {
		for (int i = 0; i < previews.size(); i++) {
			((PreviewBitmap) previews.valueAt(i)).recycle();
		}
	}

	/**
	 * 清空缓存；release 为 true 时表示阅读器退出，之后不再加载
	 */
	public synchronized void clear(boolean release) {
		previews.clear();
		released = release;
	}

}
