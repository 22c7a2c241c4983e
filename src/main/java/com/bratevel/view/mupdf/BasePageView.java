/*
 * Pages through a document horizontally using three PageView children that are reused in a ring:
 * page p is shown by slot p mod 3 and laid out at x = p * width, and scrollX rests at mCurScreen *
 * width. Touch handling drags the strip and, on release, either flips a page or snaps back; a flip
 * moves and reloads the slot that now holds the new neighbour page. Normal and HD bitmaps are
 * rendered by PageDrawTask and HdDrawTask, started through a debounced PageHandler message, while
 * page sizes arrive from PageLoader through PageCallback. setMuPDFCore must run before openPage,
 * because both loaders and all rendering use the core it stores.
 */
package com.bratevel.view.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.artifex.mupdfdemo.LinkInfo;
import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.log.Logger;

import java.util.List;

public abstract class BasePageView extends ViewGroup implements PageControl {

	/**
	 * Minimum fling speed, in pixels per second (the tracker is computed over 1000 ms), for a
	 * release to flip a page.
	 */
	private final int SNAP_VELOCITY = 100;

	// 滚动条
	private Scroller mScroller;

	// 滑动手指处的位置
	private int lastX;
	private VelocityTracker velocityTracker;
	// 屏幕中央页
	int mCurScreen = 0;
	int total = 1;
	/**
	 * Maps slot 0..2 to its PageView; getView maps any page index onto a slot, so pages cur-1, cur
	 * and cur+1 always land in three different views.
	 */
	private SparseArray mapView = new SparseArray(3);
	private PageLoader pageLoader;
	private BitmapLoader bitmapCache;
	MuPDFCore core;

	/**
	 * 获得文章中的链接信息
	 */
	private AsyncTask mGetLinkInfo;
	private AsyncTask mDrawEntire;
	private AsyncTask mDrawHdEntire;
	private int oldPage = 0;
	// The exact object carried by the last delayed message, so that removeMessages can match it.
	private Object pendingPage = new Object();
	private boolean isMoveLeft = false;
	private boolean isMoveRight = false;

	public BasePageView(Context context) {
		super(context);
		init(context);
	}

	public abstract void getLinkInfo(LinkInfo info);

	/**
	 * True when the page is current or adjacent, i.e. still owned by one of the three slots; late
	 * results for other pages must be dropped because their slot now shows a different page.
	 */
	final boolean checkValidate(int index) {
		return (Math.abs(mCurScreen - index) < 2);
	}

	private void clearData(int viewsKey, boolean isclear) {
		((PageView) getView(viewsKey)).clear(isclear);
	}

	private boolean checkPageOk(int index) {
		return index >= 0 && index < total;
	}

	/**
	 * Scales the page to the view width and keeps the aspect ratio: a 600x800 page in a 1080-wide
	 * view gives ratio 1.8 and 1080x1440.
	 */
	private Point getNormalSize(PointF size) {
		float ratio = (getWidth()) / size.x;
		return new Point((int) (size.x * ratio), (int) (size.y * ratio));
	}

	final RectF getRectF(int index) {
		return ((PageView) getView(index)).getArea();
	}

	final View getView(int viewsKey) {
		// Adding the size first keeps keys down to -3 non-negative: page -1 maps to slot 2, and
		// page 4 maps to slot 1.
		int key = (mapView.size() + viewsKey) % mapView.size();
		return (View) mapView.get(key);
	}
	
	private void handlerNext() {
		// 2 表示向后翻页
		loadDirection = 2;
		// mCurScreen has already been advanced, and the slot for the new next page still holds the
		// page two behind, so it is moved, cleared and re-sized. Then comes a debounced load of
		// the new current page, and any HD render of the old page is cancelled.
		layoutView(mCurScreen + 1);
		clearData(mCurScreen + 1, false);
		setPageSize(mCurScreen + 1);
		loadNormalBitmap(mCurScreen);
		cancelLoadHd();
	}

	private void handlerPrevious() {
		// 1 表示向前翻页
		loadDirection = 1;
		// Mirror of handlerNext; loadDirection 1 makes finished loads preload the previous page
		// instead of the next.
		layoutView(mCurScreen - 1);
		clearData(mCurScreen - 1, false);
		setPageSize(mCurScreen - 1);
		loadNormalBitmap(mCurScreen);
		cancelLoadHd();
	}

	private void init(final Context context) {
		// The three page views made here stay for the life of this view; only their content and
		// position change.
		mScroller = new Scroller(context);
		ViewGroup.LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		PageView pageView1 = new PageView(context);
		PageView pageView2 = new PageView(context);
		PageView pageView3 = new PageView(context);
		addView(pageView1, layoutParams);
		addView(pageView2, layoutParams);
		addView(pageView3, layoutParams);

		mapView.put(0, pageView1);
		mapView.put(1, pageView2);
		mapView.put(2, pageView3);

		pageView1.setPageControl(this);
		pageView2.setPageControl(this);
		pageView3.setPageControl(this);
	}

	final boolean isCheckCurrPageViewIsEmp(int key) {
		// Returns true when the PageView reports that it is not empty.
		return !((PageView) getView(key)).isEmpty();
	}

	private void layoutView(int key) {
		// Places a page's slot at its strip position; a page outside 0..total-1 collapses the slot
		// to zero size, so at the first or last page the spare slot shows nothing.
		if (checkPageOk(key)) {
			getView(key).layout(key * getWidth(), 0,
					getWidth() * (key + 1), getHeight());
		} else {
			getView(key).layout(0, 0, 0, 0);
		}
	}

	private void moveSelt() {
		startAnimation(mCurScreen);
	}

	final synchronized void onDestroy() {
		// Synchronized on this view, the same monitor PageDrawTask holds while rendering, so the
		// core is not destroyed mid-draw. The native core is released only after detach (isExit)
		// and when both task flags are back to 0; the draw tasks call this again so that a later
		// call can free it.
		try {
			// 清空Bitmap 缓存
			if (bitmapCache != null) {
				bitmapCache.recycle();
			}
			// 页面已退出且没有正在执行的Task时，释放core
			if (isExit) {
				if (normalThreadFlag == 0 && hdThreadFlag == 0) {
					if (core != null) {
						core.onDestroy();
					}
					core = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void recyclePerviewOrNext(int key) {
		((PageView) getView(key - 1)).releaseBitmap();
		((PageView) getView(key + 1)).releaseBitmap();
	}

	private void setPageSize(int key) {
		// Uses the cached page size when it is known; otherwise it asks PageLoader for it and
		// leaves the view sizeless until PageCallback.onPageSizeLoaded fills it in.
		if (checkPageOk(key)) {
			setPreviewBmpToView(key);// 给预览图赋值
			PointF pageSize = pageLoader.getPageSize(key);// 获得页面尺寸信息
			if (pageSize == null) {
				pageLoader.loadPageSize(key); // 加载页面尺寸信息
				((PageView) getView(key)).setPage(key);// 尚未获得正确页面尺寸，让PageView处于不可显示内容状态
			} else {
				RectF size = getPageRectF(pageSize);
				((PageView) getView(key)).setPage(key, size, pageSize,
						getWidth(), getHeight());
			}
		}
	}

	final void setPreviewBmpToView(int key) {
		// Falls back to the subclass's loadPreviewBmp when the cache holds no preview for the
		// page.
		PreviewBitmap bitmap = bitmapCache.get(key, true);// 获取内存当中的预览图
		if (bitmap != null) {
			((PageView) getView(key)).setPreview(bitmap);
		} else {
			loadPreviewBmp(key);
		}
	}

	private void startAnimation(int distance) {
		// Animates scrollX to page distance over 400 ms and computeScroll drives each frame; for
		// example, from 2000 to page 2 at width 1080 it scrolls +160.
		if (getScrollX() != getWidth() * distance) {
			int calculateToGo = getWidth() * distance - getScrollX();
			mScroller.startScroll(getScrollX(), 0, calculateToGo, 0, 400);
			this.postInvalidate();
		}
	}

	private void stopScroller() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
	}

	public void cancelGetLinks() {
		if (mGetLinkInfo != null)
			mGetLinkInfo.cancel(true);
		mGetLinkInfo = null;
	}

	@Override
	public void cancelLoadHd() {
		if (mDrawHdEntire != null)
			mDrawHdEntire.cancel(true);
		mDrawHdEntire = null;
	}

	public void cancelLoadNormal() {
		if (mDrawEntire != null)
			mDrawEntire.cancel(true);
		mDrawEntire = null;
	}

	public void clearAllViewData() {
		// Clears the loader and cache with false, which is not the full release done on detach,
		// and then empties the three slots around the current page.
		pageLoader.clear(false);
		bitmapCache.clear(false);// 清空缓存池中记录的上次缓存的页面数据
		clearData(mCurScreen, true);
		clearData(mCurScreen - 1, true);
		clearData(mCurScreen + 1, true);
	}

	public void clearMm() {
		clearAllViewData();
		cancelLoadNormal();
		cancelLoadHd();
		cancelGetLinks();
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	protected Bitmap drawPage(int page, int width, int height, int pageX,
			int pageY, int pageWidth, int pageHeight) {
		return core.drawPage(page, width, height, pageX, pageY, pageWidth,
				pageHeight);
	}

	protected PageBitmap drawPage(int pageIndex, RectF size) {

		// Renders the whole page into a new bitmap of the area's size; fractional sizes are
		// truncated.
		Bitmap b = drawPage(pageIndex, (int) size.width(),
				(int) size.height(), 0, 0, (int) size.width(),
				(int) size.height());
		PageBitmap pb = new PageBitmap();
		pb.setBitmap(b);
		return pb;
	}

	/**
	 * 将页面内容绘制到已有的图片上
	 */
	protected PageBitmap drawPageBitmap(PageBitmap pb, int pageIndex,
			RectF pageSize) {
		this.drawPageBitmap(pb.getBitmap(), pageIndex, (int) pageSize.width(),
				(int) pageSize.height(), 0, 0, (int) pageSize.width(),
				(int) pageSize.height());
		Log.e("msg", "drawBitmap... page..." + pageSize);
		return pb;
	}

	protected void drawPageBitmap(Bitmap bitmap, int page, int width,
			int height, int pageX, int pageY, int pageWidth, int pageHeight) {
		core.drawPageSynchrinized(page, bitmap, width, height, pageX, pageY,
				pageWidth, pageHeight);
	}

	protected LinkInfo[] getLinkInfo() {
		return core.getPageLinks(getMCurScreen());
	}

	public int getLocalX() {
		return mCurScreen * getWidth();
	}

	public int getMCurScreen() {
		return mCurScreen;
	}

	public RectF getPageRectF(PointF pageSize) {
		RectF size = new RectF();
		Point w = getNormalSize(pageSize);
		size.set(0f, 0f, w.x, w.y);
		return size;
	}

	public Rect[] getRect(Rect r, int num) {
		// Splits r into num tiles ordered column by column (index j + i * r2 for column i and row
		// j). num must be even and positive, or the array comes back full of nulls. For num 4 and
		// a 1000x1600 rect, r1 = r2 = 2 and each tile is 500x800; num 6 gives r1 = 2 and r2 = 3.
		// Integer division drops leftover pixels at the right and bottom.
		Rect[] rects = new Rect[num];
		if (num % 2 != 0 || num <= 0)
			return rects;
		int r1 = (int) Math.sqrt(num);
		int r2 = num / r1;

		int x = r.left;
		int y = r.top;
		int w = (r.right - r.left) / r1;
		int h = (r.bottom - r.top) / r2;

		for (int i = 0; i < r1; i++) {
			for (int j = 0; j < r2; j++) {
				rects[j + i * r2] = new Rect(i * w + x, j * h + y, (i + 1) * w
						+ x, (j + 1) * h + y);
			}
		}
		return rects;
	}

	public boolean getZoom() {
		return ((PageView) getView(mCurScreen)).isZoom();
	}

	public void handlerTouch(MotionEvent event) {
		View view = getView(mCurScreen);
		if (view == null)
			return;
		view.onTouchEvent(event);
	}

	public abstract void hideEmpty();

	public boolean isCanMoveLeft() {
		// True while the strip is scrolled left of the current page, so part of the previous page
		// shows.
		return (getScrollX() < (getWidth() * mCurScreen));
	}

	/**
	 * 判断当前ScrollX的位置是否已越过当前页的左边界
	 */
	public boolean isCanMoveRight() {
		return (getScrollX() > (mCurScreen * getWidth()));
	}

	public void loadNoramlPerviewBitmap(int index) {
		// Proceeds only for an in-range page whose PageView.isEmpty() is false, using the area
		// from the view's current layout.
		if (index < 0 || index > total - 1)
			return;
		if (!isCheckCurrPageViewIsEmp(index))
			return;// 如果不为空，视图无不用改变
		// 加载该页的正常位图
		RectF area = getRectF(index);
		startLoadTask(index, area);
	}

	/** 正常加载图片 */
	public void loadNormalBitmap(int page) {
		// Debounce: the pending load is removed and a fresh one is posted 250 ms out, so fast
		// flips render only the page finally stopped on. PageHandler also drops the message if
		// that page is no longer current.
		myHandler.removeMessages(0, pendingPage);
		oldPage = page;
		Message m = myHandler.obtainMessage(0, page);
		pendingPage = m.obj;
		myHandler.sendMessageDelayed(m, 250L);
	}

	public void loadNormalBitmap1(int page) {
		// Immediate variant used on open and on the first size load; it is not stored in
		// pendingPage, so removeMessage cannot remove it.
		Message m = myHandler.obtainMessage(0, page);
		myHandler.sendMessage(m);
	}

	/** 加载页面尺寸等 */
	public void loadPage() {
		// Sizes the current slot first, then its neighbours, then loads the current bitmap at
		// once.
		setPageSize(mCurScreen);
		setPageSize(mCurScreen - 1);
		setPageSize(mCurScreen + 1);
		loadNormalBitmap1(mCurScreen);
	}

	public abstract void loadPreviewBmp(int index);

	@Override
	public void loadraw(Rect rect, int width, int height, int page) {
		// 开始处理新的高清 Task
		startLoadHdTask(page, rect, width, height);
		Logger.error("mg","loadraw ... HDTask..");
	}

	// 往左边移动一页
	public void moveLeft() {
		// At the first page only the snap-back animation runs.
		if (mCurScreen > 0) {
			mCurScreen--;
			handlerPrevious();
		}
		startAnimation(mCurScreen);
		showPage(mCurScreen);
	}

	@Override
	public void moveLeft(int distance) {
		// PageControl callback: lets the current drag move the strip; onTouchEvent clears it on
		// ACTION_UP.
		isMoveLeft = true;
	}

	@Override
	public void moveRight(int distance) {
		isMoveRight = true;
	}

	public void moveRigth() {
		if (mCurScreen < total - 1) {
			mCurScreen++;
			handlerNext();
		}
		startAnimation(mCurScreen);
		showPage(mCurScreen);
	}

	// 刷新页面
	public void notificationLoadComplete(int page, PreviewBitmap bitmap) {
		// Previews for pages no longer held in a slot are ignored.
		if (!checkValidate(page))
			return;
		((PageView) getView(page)).setPreview(bitmap);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Messages and tasks are cancelled and isExit is set before onDestroy, which frees the
		// core only once no task flag is set.
		if (bitmapCache != null) {
			bitmapCache.recycle();// 释放保存在内存中的位图
			bitmapCache.clear(true);
		}
		pageLoader.clear(true);
		removeMessage();
		cancelLoadHd();
		cancelLoadNormal();
		cancelGetLinks();
		isExit = true;
		onDestroy();// 尝试释放Native空间
		Logger.warn("mg", "--->onDetachedFromWindow()" + System.currentTimeMillis());
	}

	private boolean isExit = false;
	boolean isFrist = true;

	private boolean isIntercept = false;

	// 设置这个参数主要管理一次手势move只设置一次LastX,若未设置和该变量,
	// 那后续的LastX失效,只和第一次按下手指的x坐标相关
	private boolean isSetLastX = false;

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Takes the gesture when the page view has signalled an edge drag, or when an unzoomed
		// one-finger move exceeds 5 px from lastX. Smaller moves update lastX, so the threshold is
		// measured from the latest position.
		isIntercept = super.onInterceptTouchEvent(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) ev.getX();
			stopScroller();
			break;
		case MotionEvent.ACTION_MOVE:
			stopScroller();
			if (isMoveLeft || isMoveRight) {
				isIntercept = true;
				break;
			}
			if(!getZoom() && ev.getPointerCount() == 1 && Math.abs(ev.getX() - lastX) > 5)
				isIntercept = true;
			else
				lastX = (int) ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			isSetLastX = false;
			// On release while zoomed, the strip snaps back to the current page.
			if (getZoom()) {
				moveSelt();
			}
			break;
		default:
			break;
		}
		return isIntercept;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are first placed side by side by measured width, then layoutView moves the
		// three live slots to their page positions and scrollTo realigns the strip with the
		// current page.
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		layoutView(mCurScreen - 1);
		layoutView(mCurScreen);
		layoutView(mCurScreen + 1);

		scrollTo(mCurScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private boolean isNoHandler = false;

	public boolean onTouchEvent(MotionEvent event) {

		// Drags the strip by the change in x since lastX. During an edge drag, the strip only
		// moves back toward the current page, clamped at its position; past that the event goes to
		// the page view and isNoHandler records this. On release, a fling faster than
		// SNAP_VELOCITY that has also travelled over a tenth of the width flips the page (positive
		// velocity goes back); otherwise the strip snaps back and all gesture flags reset.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			float dx = lastX - event.getX();
			if (isMoveLeft && dx > 0) {
				if (isCanMoveLeft()) {
					// Clamps so the scroll stops exactly at the current page: scrollX 1000, localX
					// 1080 and dx 200 give 80.
					dx = Math.min(dx, getLocalX() - getScrollX());
					scrollBy((int) dx, 0);
					isNoHandler = false;
				} else {
					setViewLastX(event);
					handlerTouch(event);
					isNoHandler = true;
				}
			} else if (isMoveRight && dx < 0) {
				if (isCanMoveRight()) {
					dx = Math.max(dx, getLocalX() - getScrollX());
					isNoHandler = false;
					scrollBy((int) dx, 0);
				} else {
					setViewLastX(event);
					isNoHandler = true;
					handlerTouch(event);
				}
			} else {
				scrollBy((int) dx, 0);
				lastX = (int) event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			velocityTracker.computeCurrentVelocity(1000);
			int wv = (int) velocityTracker.getXVelocity();
			// Distance from the current page's position; a flip needs more than width/10, e.g.
			// over 108 px at width 1080.
			int zoomDistance = Math.abs(getScrollX() - getLocalX());
			if (isNoHandler) {
				handlerTouch(event);
				moveSelt();
			} else {
				if (wv > SNAP_VELOCITY && zoomDistance > getWidth() / 10) {
					moveLeft();
					if (getZoom()) {
						handlerTouch(event);
					}
				} else if (wv < -SNAP_VELOCITY
						&& zoomDistance > getWidth() / 10) {
					moveRigth();
					if (getZoom()) {
						handlerTouch(event);
					}
				} else {
					moveSelt();
					if (isMoveLeft || isMoveRight) {
						handlerTouch(event);
					}
				}
			}
			isNoHandler = false;
			isMoveLeft = false;
			isMoveRight = false;
			isSetLastX = false;

			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}

	public void openLinkInfo(LinkInfo info) {
		getLinkInfo(info);
	}

	public void openPage(int index) {
		// Jumps to page index: it reloads the page count from the core, cancels renders, clears
		// the slots, re-lays out and loads sizes. isFrist set to true lets the first size callback
		// for the current page start rendering.
		isFrist = true;
		mCurScreen = index;
		total = core.countPages();
		cancelLoadNormal();
		cancelLoadHd();
		clearAllViewData();
		requestLayout();
		loadPage();
	}

	public void recycleLs(List tiles) {
		if (tiles == null)
			return;
		TileBitmap tb;
		for (Object object : tiles) {
			tb = (TileBitmap) object;
			tb.recycle();
		}
	}

	public abstract void showOrHideMenu();

	public void removeMessage() {
		myHandler.removeMessages(0, pendingPage);
	}

	/**
	 * 重写scrollTo()方法，限制滚动范围，防止拖出边界
	 */
	@Override
	public void scrollTo(int x, int y) {
		// Keeps scrollX between the first and last page: 5 pages at width 1080 allow 0..4320.
		x = Math.max(0, Math.min(x, getWidth() * (total - 1)));
		super.scrollTo(x, y);

	}

	@Override
	public void showOrhideView() {
		showOrHideMenu();
	}

	public abstract void showPage(int index);

	public void startGetLinks() {
		cancelGetLinks();
		mGetLinkInfo = new GetLinkTask(this);
		mGetLinkInfo.execute();
	}

	public void startLoadHdTask(int key, Rect rect, int width, int height) {

		// Each HD request replaces any running normal or HD render.
		recyclePerviewOrNext(key);// 回收和销毁不必要的位图资源
		cancelLoadNormal();
		cancelLoadHd();
		mDrawHdEntire = new HdDrawTask(this, rect, key, width, height);
		mDrawHdEntire.execute();
	}

	public void startLoadTask(int key, RectF area) {
		Logger.error("mg", "size:" + area);
		cancelLoadNormal();
		// No render starts until the page area is known; a null or empty area only cancels the
		// previous task and leaves isFrist set.
		if (area != null && !area.isEmpty()) {
			isFrist = false;
			Logger.error("mg", "do Task:" + area);
			mDrawEntire = new PageDrawTask(this, key, area);
			mDrawEntire.execute();
		}
	}

	public void setMuPDFCore(MuPDFCore mycore, BitmapLoader bitmapCache) {
		this.core = mycore;
		this.bitmapCache = bitmapCache;
		pageLoader = new PageLoader(mycore, new PageCallback(this));
	}

	public void setViewLastX(MotionEvent event) {
		PageView cView = (PageView) getView(mCurScreen);
		// Records the child's touch point once per gesture; isSetLastX is cleared on ACTION_UP
		// in onInterceptTouchEvent and onTouchEvent.
		if (cView != null && !isSetLastX) {
			cView.touchX = event.getX();
			cView.touchY = event.getY();
			isSetLastX = true;
		}
	}

	Rect tempRect = new Rect();
	// 翻页方向：0 未翻页，1 向前，2 向后
	int loadDirection = 0;
	// 线程状态：0 未在执行，-1 正在执行
	int normalThreadFlag = 0;// 默认的线程状态是未被执行过的
	int hdThreadFlag = 0;
	/**
	 * Built with the view, so it is bound to the creating thread's looper; its what-0 messages
	 * carry a boxed page index.
	 */
	private Handler myHandler = new PageHandler(this);

}
