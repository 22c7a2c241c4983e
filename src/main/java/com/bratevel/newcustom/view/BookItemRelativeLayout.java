/*
 * Finds its DownIngRelativeLayout and DownOverRelativeLayout among its direct children after
 * inflation and switches which one is visible. Both must be present before setDownloadMode or
 * setProgress is called.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 期刊的下载/阅读按钮：包着一个 DownIngRelativeLayout（下载进度）和一个 DownOverRelativeLayout
 * （已下载，阅读进度），按模式只显示其中一个
 */
public class BookItemRelativeLayout extends RelativeLayout {

    private DownIngRelativeLayout downloadView;
    private DownOverRelativeLayout readView;

    public BookItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are checked; if a type appears twice, the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DownIngRelativeLayout) {
                downloadView = (DownIngRelativeLayout) child;
            } else if (child instanceof DownOverRelativeLayout) {
                readView = (DownOverRelativeLayout) child;
            }
        }
    }

    public final DownIngRelativeLayout getDownloadView() {
        return downloadView;
    }

    public final DownOverRelativeLayout getReadView() {
        return readView;
    }

    /**
     * @param download true 显示下载进度，false 显示阅读
     */
    public final void setDownloadMode(boolean download) {
        // Both visibilities are set on every call, so exactly one view shows, and GONE frees the
        // hidden one's space.
        downloadView.setVisibility(download ? View.VISIBLE : View.GONE);
        readView.setVisibility(download ? View.GONE : View.VISIBLE);
    }

    /**
     * Progress goes to the download view only, even while read mode is showing.
     */
    public final void setProgress(int progress) {
        downloadView.setProgress(progress);
    }

}
