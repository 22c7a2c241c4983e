/*
 * PopupWindow that splits closing in two: dismiss() only hands the request to a callback, while
 * dismissNow() really closes the window.
 */
package com.bratevel.media.popup;

import android.view.View;
import android.widget.PopupWindow;

public final class DismissablePopupWindow extends PopupWindow
{

    public DismissablePopupWindow(View view)
    {
        // -1 is MATCH_PARENT for both width and height, and true makes the window focusable.
        super(view, -1, -1, true);
    }

    /**
     * Calls the platform dismiss directly, skipping the override below.
     */
    public final void dismissNow()
    {
        super.dismiss();
    }

    public final void setDismissCallback(DismissCallback dismisscallback)
    {
        dismissCallback = dismisscallback;
    }

    // Only notifies the callback; the window itself is closed by dismissNow().
    @Override
    public final void dismiss()
    {
        if(dismissCallback != null)
            dismissCallback.onDismissed();
    }

    public DismissCallback dismissCallback;
}
