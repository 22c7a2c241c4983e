/*
 * Starts an Alipay payment for an order string on a background thread. The result is passed to
 * PayResultHandler, which shows a toast and calls the registered PayCallback on success.
 */
package com.bratevel.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

/**
 * 支付管理
 */
public final class PayManager {

    Activity             activity;
    PayCallback callback;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this PayManager; results, toasts and the callback run on that thread.
     */
    Handler handler = new PayResultHandler(this);

    public PayManager(Activity activity) {
        this.activity = activity;
    }
    /**
     * @param payCallback the payCallback to set
     */
    public final void setCallback(PayCallback payCallback) {
        this.callback = payCallback;
    }
    /**
     * 调用支付
     */
    public final void pay(String orderInfo){
        Log.v("info", orderInfo);
        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread rather
        // than the caller's.
        Runnable payRunnable = new PayRequestTask(this, orderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
