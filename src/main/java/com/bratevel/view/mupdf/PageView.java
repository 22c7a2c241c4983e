package com.bratevel.view.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

/**
 * 显示一屏：尺寸未知时不显示内容，已绘制的位图优先于预览图；双指缩放后可拖动，并加载可见区域的高清分块。
 * 拖到左右边缘时通知 PageControl，由外层容器翻页。
 */
public class PageView extends View {

	private PageControl control;
	private int page;
	// 正常大小时的绘制区域（宽为容器宽度），尺寸未知时为空
	private RectF area;
	private int viewWidth;
	private int viewHeight;
	private PreviewBitmap preview;
	// 上一次绘制的位图，翻页复用本视图后仍保留，供下次绘制重复使用
	private PageBitmap pageBitmap;
	private boolean empty = true;
	private List hdTiles;
	private final Rect hdRect = new Rect();
	private float scale = 1f;
	private float offsetX;
	private float offsetY;
	// 拖动时上一次的触点，外层容器转交触摸事件前也会设置
	float touchX;
	float touchY;
	private final RectF dst = new RectF();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	public PageView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				control.showOrhideView();
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				if (area == null)
					return false;
				float s = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				// 以双指中点为中心缩放
				offsetX = (offsetX + d.getFocusX()) * s / scale - d.getFocusX();
				offsetY = (offsetY + d.getFocusY()) * s / scale - d.getFocusY();
				scale = s;
				pan(0, 0);
				releaseHd();
				control.cancelLoadHd();
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector d) {
				loadHd();
			}
		});
	}

	public void setPageControl(PageControl control) {
		this.control = control;
	}

	/** 尺寸尚未获得，不显示内容 */
	public void setPage(int page) {
		this.page = page;
		area = null;
		invalidate();
	}

	public void setPage(int page, RectF size, PointF pageSize, int width, int height) {
		this.page = page;
		area = size;
		viewWidth = width;
		viewHeight = height;
		invalidate();
	}

	public RectF getArea() {
		return area;
	}

	public boolean isEmpty() {
		return empty;
	}

	public boolean isZoom() {
		return scale > 1f;
	}

	public void setPreview(PreviewBitmap bitmap) {
		preview = bitmap;
		invalidate();
	}

	public PageBitmap getPageBitmap() {
		return pageBitmap;
	}

	public void setPageBitmap(PageBitmap pb) {
		pageBitmap = pb;
		empty = false;
		invalidate();
	}

	/** 回收本页位图 */
	public void releaseBitmap() {
		if (pageBitmap != null)
			pageBitmap.recycle();
		pageBitmap = null;
		empty = true;
		invalidate();
	}

	public void setHdBitmaps(List tiles, Rect rect) {
		releaseHd();
		// 分块按请求时的区域绘制，之后缩放或拖动过则丢弃
		if (!hdRect.equals(rect)) {
			for (Object tile : tiles)
				((TileBitmap) tile).recycle();
			return;
		}
		hdTiles = tiles;
		invalidate();
	}

	public void releaseHd() {
		if (hdTiles != null) {
			for (Object tile : hdTiles)
				((TileBitmap) tile).recycle();
		}
		hdTiles = null;
		invalidate();
	}

	/**
	 * 本视图将显示别的页：清空内容并还原缩放；isclear 为 true 时连同保留的位图一起回收
	 */
	public void clear(boolean isclear) {
		if (isclear) {
			releaseBitmap();
		}
		empty = true;
		preview = null;
		releaseHd();
		scale = 1f;
		offsetX = 0;
		offsetY = 0;
	}

	private void loadHd() {
		if (!isZoom())
			return;
		int w = (int) (area.width() * scale);
		int h = (int) (area.height() * scale);
		hdRect.set((int) offsetX, (int) Math.max(0, offsetY), (int) Math.min(w, offsetX + viewWidth),
				(int) Math.min(h, offsetY + viewHeight));
		control.loadraw(new Rect(hdRect), w, h, page);
	}

	/** 放大时拖动，到达左右边缘时通知容器 */
	private void pan(float dx, float dy) {
		float maxX = area.width() * scale - viewWidth;
		float maxY = Math.max(0, area.height() * scale - viewHeight);
		offsetX += dx;
		offsetY = Math.max(0, Math.min(maxY, offsetY + dy));
		if (offsetX < 0) {
			if (dx < 0)
				control.moveLeft((int) -offsetX);
			offsetX = 0;
		} else if (offsetX > maxX) {
			if (dx > 0)
				control.moveRight((int) (offsetX - maxX));
			offsetX = maxX;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			touchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isZoom() && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				pan(touchX - event.getX(), touchY - event.getY());
				releaseHd();
				control.cancelLoadHd();
			}
			touchX = event.getX();
			touchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (hdTiles == null)
				loadHd();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (area == null)
			return;
		float w = area.width() * scale;
		float h = area.height() * scale;
		// 高度不足一屏时垂直居中
		float top = h < viewHeight ? (viewHeight - h) / 2 : -offsetY;
		dst.set(-offsetX, top, w - offsetX, top + h);
		Bitmap b = null;
		if (!empty && pageBitmap != null) {
			b = pageBitmap.getBitmap();
		} else if (preview != null) {
			b = preview.getFirstBitmap();
		}
		if (b != null && !b.isRecycled()) {
			canvas.drawBitmap(b, null, dst, null);
		}
		if (hdTiles != null) {
			for (Object o : hdTiles) {
				TileBitmap tile = (TileBitmap) o;
				Bitmap tb = tile.getBitmap().getBitmap();
				if (tb != null && !tb.isRecycled()) {
					canvas.drawBitmap(tb, dst.left + tile.getRect().left, dst.top + tile.getRect().top, null);
				}
			}
		}
	}

}
