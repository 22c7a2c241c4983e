/*
 * A ViewPager whose adapter builds each page in code, keeps the live pages by index in a sparse
 * array, and leaves loading to subclasses. Subclasses are told when a page is created or
 * destroyed. They later fill pages through setBitmap and handlerLoadBar, which only touch pages
 * that are still held. The page count starts at 0, so no page appears until setInfo sets it.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 图片阅读的翻页控件：每页一张可缩放的图片和一个加载进度条。页进入缓存范围时 loadData，离开时
 * deprecatedData；翻到某页时 showCurrPage 和 openCurrPage；点图片时 showOrhideView。
 */
public abstract class PageImageLayout extends ViewPager {

    private int pageCount;
    /**
     * The previously selected page, used to tell forward turns from backward ones.
     */
    private int lastPage;
    /** 已建好的页，键为页码 */
    private final SparseArray<ViewGroup> pages = new SparseArray<ViewGroup>();

    public PageImageLayout(Context context) {
        super(context);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, so the object the pager compares is the view
                // returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ViewGroup page = createPage();
                pages.put(position, page);
                container.addView(page);
                // The page is registered and attached before loadData, so a setBitmap or
                // handlerLoadBar call made during loadData finds it.
                loadData(position);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // The page is unregistered before deprecatedData, so results that arrive later for
                // this index are dropped.
                pages.remove(position);
                deprecatedData(position);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 3 to 4 passes forward true, and moving from 4 to 3
                // passes false.
                showCurrPage(position, position > lastPage);
                openCurrPage(position);
                lastPage = position;
            }
        });
    }

    private ViewGroup createPage() {
        FrameLayout page = new FrameLayout(getContext());
        MyNewImageView image = new MyNewImageView(getContext(), null);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrhideView();
            }
        });
        // Child order matters: setBitmap reads index 0 as the image and handlerLoadBar reads index
        // 1 as the progress bar.
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ProgressBar bar = new ProgressBar(getContext());
        bar.setVisibility(GONE);
        page.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }

    /**
     * @param index 打开的页
     * @param size  总页数
     */
    public void setInfo(int index, int size) {
        pageCount = size;
        // lastPage is set to the target first, so the jump below is not reported as a forward
        // turn.
        lastPage = index;
        getAdapter().notifyDataSetChanged();
        setCurrentItem(index, false);
    }

    public int getMyCurScreen() {
        return getCurrentItem();
    }

    /** 页已移出缓存范围时不做任何事 */
    public void setBitmap(Bitmap bitmap, int page) {
        ViewGroup view = pages.get(page);
        if (view != null) {
            ((MyNewImageView) view.getChildAt(0)).setBitmap(bitmap);
        }
    }

    public void handlerLoadBar(int page, boolean show) {
        ViewGroup view = pages.get(page);
        if (view != null) {
            view.getChildAt(1).setVisibility(show ? VISIBLE : GONE);
        }
    }

    public abstract void loadData(int page);

    public abstract void deprecatedData(int page);

    public abstract void openCurrPage(int page);

    public abstract void showCurrPage(int page, boolean forward);

    public abstract void showOrhideView();

}
