package com.bratevel.dragtop;

import android.webkit.WebView;
import android.widget.AbsListView;

/**
 * Tells whether a list or web view is at its top, where DragTopLayout may take a drag.
 */
public final class AttachUtil {

    private AttachUtil() {
    }

    /** True when the first item is shown from its top edge, or the list is empty. */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    public static boolean isWebViewAttach(WebView webView) {
        return webView.getScrollY() == 0;
    }

}
