/*
 * Callback that DismissablePopupWindow runs in place of closing itself when dismiss() is called.
 */
package com.bratevel.media.popup;

public interface DismissCallback
{

    public abstract void onDismissed();
}
