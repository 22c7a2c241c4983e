/*
 * Theme resource id that LoadingDialog applies to its Dialog.
 */
package com.android.resids;

public final class StyleIds {
    public static final int dialogTheme = 2131230722;
}
