/*
 * Handles BasePageView's delayed what-0 load message on the looper it was created on. A message
 * for a page that is no longer current is dropped. If the current PageView reports isEmpty()
 * false, the neighbour in the last flip direction is loaded; otherwise the current page is
 * rendered.
 */
package com.bratevel.view.mupdf;

import android.os.Handler;
import android.os.Message;

import com.bratevel.common.log.Logger;

final class PageHandler extends Handler {

	final BasePageView pageView;

	PageHandler(BasePageView basePageView) {
		pageView = basePageView;
	}

	public final void handleMessage(Message msg) {
		switch(msg.what) {
		default:
			break;
		case 0:
			int page = (Integer) msg.obj;
			if (page != pageView.mCurScreen)
				return;
			// 当前页不为空时，按翻页方向加载相邻页
			if (pageView.isCheckCurrPageViewIsEmp(page)) {
				if (pageView.loadDirection == 1) {
					pageView.loadNoramlPerviewBitmap(pageView.mCurScreen - 1);
				} else {
					pageView.loadNoramlPerviewBitmap(pageView.mCurScreen + 1);
					Logger.error("mg", "---->" + (pageView.mCurScreen + 1));
				}
			} else {
				pageView.startLoadTask(page, pageView.getRectF(page));
			}
			break;
		}
	}

}
