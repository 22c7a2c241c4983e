/*
 * Handles payment messages on the handler's looper thread. For message 1 it parses the result
 * string with PayResult and shows a success, pending or failure toast, calling the PayCallback
 * only on success. For message 2 it shows the message object as a check result, and other codes
 * are ignored.
 */
package com.bratevel.common.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

final class PayResultHandler extends Handler
    {
        final PayManager manager;

        PayResultHandler(PayManager payManager) {
            manager = payManager;
        }
        @Override
        public final void handleMessage(Message msg) {
            // These codes must match what the sender sets; PayRequestTask always sends 1.
            switch (msg.what) {
                case 1: {
                    // msg.obj is cast to String, so a message with code 1 must carry the raw
                    // result string.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // 获取交易状态码
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(manager.activity, "支付成功", Toast.LENGTH_SHORT).show();
                        // The callback is optional; without one, a successful payment only shows
                        // the toast.
                        if(manager.callback!=null){
                            manager.callback.paySuccess();
                        }
                    } else {
                        // Any status other than 9000 or 8000, including a null status, falls
                        // through to the failure toast.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // 判断resultStatus 为“8000”则代表支付结果确认中
                            Toast.makeText(manager.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(manager.activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 2: {
                    // msg.obj is concatenated into the text, so a null object appears as "null".
                    Toast.makeText(manager.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    }
