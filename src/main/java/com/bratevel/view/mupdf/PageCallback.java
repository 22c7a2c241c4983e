/*
 * Receives page sizes from PageLoader and applies each one to the matching BasePageView slot, then
 * sets that page's preview. Null sizes and pages more than one away from the current page are
 * ignored; while isFrist is set, the current page's size triggers an immediate render.
 */
package com.bratevel.view.mupdf;

import android.graphics.PointF;
import android.graphics.RectF;

import com.bratevel.common.log.Logger;

final class PageCallback implements PageLoadListener {

	final BasePageView pageView;

	PageCallback(BasePageView basePageView) {
		pageView = basePageView;
	}

	@Override
	public final void onPageSizeLoaded(int page, PointF pageSize) {
		if (!pageView.checkValidate(page) || pageSize == null)
			return;

		RectF size = pageView.getPageRectF(pageSize);
		((PageView) pageView.getView(page)).setPage(page, size, pageSize,
				pageView.getWidth(), pageView.getHeight());
		pageView.setPreviewBmpToView(page);
		Logger.error("mg", "--->key..." + page + "  " + pageView.isFrist);
		if (pageView.isFrist && page == pageView.getMCurScreen()) {
			pageView.loadNormalBitmap1(page);
		}
	}

}
