/*
 * Implemented by callers that want to hear from PayResultHandler when a payment returns the
 * success status.
 */
package com.bratevel.common.pay;

/**
 * 支付回调
 */
public interface PayCallback {
    
    void paySuccess();
}
