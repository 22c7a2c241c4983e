/*
 * Posted to the registrar's handler after a successful server registration; it stores the flag
 * that makes registerPush skip registration afterwards.
 */
package com.bratevel.common.push;

import com.bratevel.common.util.AppPrefs;

/**
 * 注册成功后记录推送token已启用
 */
final class RegisterSuccessTask implements Runnable {

    final RegisterTask task;


    RegisterSuccessTask(RegisterTask task) {
        this.task = task;
    }


    @Override
    public void run() {
        AppPrefs.setPushTokenEnabled(
                task.registrar.context,
                true);
    }
}
