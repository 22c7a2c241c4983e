/*
 * Runs on the worker thread started by PayManager.pay. It calls Alipay's PayTask with the order
 * info, then posts the raw result string to the manager's handler as message 1, the case
 * PayResultHandler parses.
 */
package com.bratevel.common.pay;

import android.os.Message;

final class PayRequestTask implements Runnable
    {
        final PayManager manager;
        private final String info;

        PayRequestTask(PayManager payManager, String info) {
            manager= payManager;
            this.info = info;
        }
        @Override
        public final void run() {
            // 构造支付对象
            com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(manager.activity);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(info);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            manager.handler.sendMessage(msg);
        }

    }
