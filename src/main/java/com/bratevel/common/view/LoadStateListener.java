/*
 * Callback pair fired when a load starts and when it ends.
 */
package com.bratevel.common.view;

/**
 * 加载开始与结束的回调
 */
public interface LoadStateListener {
    void onLoadStart();
    void onLoadEnd();
}
