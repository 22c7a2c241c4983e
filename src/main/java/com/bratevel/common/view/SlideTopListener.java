/*
 * One-method callback with no arguments or result.
 */
package com.bratevel.common.view;

/**
 * 点击当前tab时回调, 用于滑动到顶部
 */
public interface SlideTopListener {
    void slideTop();
}
