package com.bratevel.view.mupdf;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.task.TaskExecutor;

/**
 * 在后台读取页面尺寸并缓存，读完后在主线程通知 PageLoadListener
 */
public class PageLoader {

	private final MuPDFCore core;
	private final PageLoadListener listener;
	private final SparseArray sizes = new SparseArray();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean released = false;

	public PageLoader(MuPDFCore core, PageLoadListener listener) {
		this.core = core;
		this.listener = listener;
	}

	public PointF getPageSize(int page) {
		return (PointF) sizes.get(page);
	}

	public void loadPageSize(final int page) {
		TaskExecutor.execute(new Runnable() {
			public void run() {
				final PointF size = core.getPageSize(page);
				handler.post(new Runnable() {
					public void run() {
						// 退出后不再回调
						if (released)
							return;
						sizes.put(page, size);
						listener.onPageSizeLoaded(page, size);
					}
				});
			}
		});
	}

	/**
	 * 清空缓存的尺寸；release 为 true 时表示阅读器退出，之后读完的尺寸丢弃
	 */
	public void clear(boolean release) {
		sizes.clear();
		released = release;
	}

}
