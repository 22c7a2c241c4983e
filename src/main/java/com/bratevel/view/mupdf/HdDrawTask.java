/*
 * Renders a high-resolution region of one page in the background as four tiles and hands them to
 * that page's PageView. onPreExecute marks an HD render as running on BasePageView and records the
 * requested rect in the shared tempRect. onPostExecute clears the flag and shows the tiles only
 * while the page is still the current one.
 */
package com.bratevel.view.mupdf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;


import java.util.ArrayList;
import java.util.List;

final class HdDrawTask extends AsyncTask {

	final BasePageView pageView;
	private final Rect rect;
	private final int sizeX;
	private final int sizeY;
	private final int pageIndex;

	HdDrawTask(BasePageView basePageView, Rect r, int page, int x, int y) {
		pageView = basePageView;
		rect = r;
		pageIndex = page;
		sizeX = x;
		sizeY = y;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// A 2x2 grid; each tile is a patch of the page scaled to sizeX by sizeY at the tile's
		// offset. Cancellation is checked between tiles, so the list may be partial.
		Rect[] rects = pageView.getRect(rect, 4);
		TileBitmap tb;
		List tiles = new ArrayList();

		Bitmap b;
		for (int i = 0; i < rects.length; i++) {
			if (isCancelled())
				break;
			b = pageView.drawPage(pageIndex, sizeX, sizeY, rects[i].left,
					rects[i].top, rects[i].width(), rects[i].height());
			tb = new TileBitmap();
			PageBitmap pb = new PageBitmap();
			pb.setBitmap(b);
			tb.setRect(rects[i]);
			tb.setBitmap(pb);
			tiles.add(tb);
		}
		return tiles;
	}

	@Override
	protected final void onPostExecute(Object param) {
		List tiles = (List) param;
		pageView.hdThreadFlag = 0;
		// 判断Task状态,如果为取消状态,则释放高分图资源
		if (isCancelled()) {
			pageView.onDestroy();
			if (pageView.tempRect.equals(rect)) {
				pageView.recycleLs(tiles);
				((PageView) pageView.getView(pageIndex)).releaseHd();
				return;
			}
		}
		// Tiles are shown only if the page is still current, and they use the rect they were
		// rendered for.
		if (pageIndex == pageView.mCurScreen) {
			// 仍停留在该页时显示高清分块
			((PageView) pageView.getView(pageIndex)).setHdBitmaps(tiles,
					rect);
		}
	}

	@Override
	protected final void onPreExecute() {
		pageView.hdThreadFlag = -1;
		pageView.tempRect.set(rect);
	}

}
