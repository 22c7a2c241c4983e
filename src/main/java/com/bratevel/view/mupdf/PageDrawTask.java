/*
 * Renders one page at normal resolution in the background, reuses the slot's old PageBitmap when
 * it fits, and installs the result on that page's PageView. The pre- and post-execute hooks toggle
 * normalThreadFlag so that BasePageView.onDestroy knows a render is running. If the finished page
 * is still current, it chains a load of the neighbour in the last flip direction.
 */
package com.bratevel.view.mupdf;

import android.graphics.RectF;
import android.os.AsyncTask;

import com.bratevel.common.log.Logger;

final class PageDrawTask extends AsyncTask {

	private final RectF area;
	private final int pageIndex;
	final BasePageView pageView;

	PageDrawTask(BasePageView basePageView, int key, RectF size) {
		pageView = basePageView;
		pageIndex = key;
		area = size;
	}

	private PageBitmap renderPage() {
		PageBitmap pb = null;

		// Holding the view's monitor excludes onDestroy, so the core stays alive while drawing.
		synchronized (pageView) { // 锁住pageView，而不是当前Task
			//pb ：当前页面前一次的Bitmap资源
			pb = ((PageView) pageView.getView(pageIndex)).getPageBitmap();
			// With no old bitmap, the page is drawn fresh. In single-page display the old bitmap
			// is reused only if it matches the area's truncated size. In two-page display, page 0
			// and an even last page (such as page 6 of 7) are always drawn fresh, as is any bitmap
			// narrower than half the view.
			if (pb != null
					&& (pageView.core.getDisplayPages() != 1 // 不是单页显示
							|| pb == null 
							//单页显示时，确保之前的位图与当前需要显示的尺寸一样，不一样则重新绘制
								|| (pb.getBitmap().getHeight() == (int) area.height() && pb
							.getBitmap().getWidth() == (int) area.width()))) {
				// 双页显示时，首页、尾页以及宽度不足屏幕一半的位图需要重新绘制
				if (pageView.core.getDisplayPages() == 2) {
					if (pageIndex == 0 || (pageIndex == pageView.total - 1 && pageIndex % 2 == 0)) {
						// 这个是首页和尾页
						pb = pageView.drawPage(pageIndex, area);
					} else {
						if (pb.getBitmap().getWidth() < pageView.getWidth() / 2) {
							// 宽度只有一半，需要重新绘制
							pb = pageView.drawPage(pageIndex, area);
						} else {
							pb = pageView.drawPageBitmap(pb, pageIndex, area);
						}
					}
				} else {
					pb = pageView.drawPageBitmap(pb, pageIndex, area);
				}//之前的位图为空，或与需要绘制的尺寸不一致，重新绘制
			} else {
				pb = pageView.drawPage(pageIndex, area);
			}
		}
		return pb;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return renderPage();
	}

	@Override
	protected final void onPostExecute(Object result) {
		PageBitmap pb = (PageBitmap) result;
		Logger.warn("mg", "--->onPostExecute()" + System.currentTimeMillis());

		pageView.normalThreadFlag = 0;
		if (isCancelled()) {
			if (pb != null) {
				pb.recycle();
			}
			pageView.onDestroy();
			return;
		}
		pageView.hideEmpty();
		((PageView) pageView.getView(pageIndex)).setPageBitmap(pb);
		if (pageIndex == pageView.mCurScreen) {
			if (pageView.loadDirection == 1) {
				pageView.loadNoramlPerviewBitmap(pageView.mCurScreen - 1);
			} else {
				pageView.loadNoramlPerviewBitmap(pageView.mCurScreen + 1);
			}
		}
		
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		pageView.normalThreadFlag = -1;
	}

}
