/*
 * One-method callback with no arguments or result, used to dismiss the share chooser.
 */
package com.bratevel.common.view;

/**
 * 选择分享项后关闭分享选择框
 */
public interface ShareDialogListener {
    void closeDialog();
}
