/*
 * Receives the push SDK's result for the alias-and-tags request made by PushRegistrar. On success
 * it hands the same alias and location to a RegisterTask run through TaskExecutor.
 */
package com.bratevel.common.push;

import cn.jpush.android.api.TagAliasCallback;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.log.Logger;
import com.bratevel.common.task.TaskExecutor;

import java.util.Set;

/**
 * 设置alias的结果回调
 */
final class AliasResultCallback implements TagAliasCallback {

    final PushRegistrar registrar;


    private final String alias;
    private final ShareBean user;


    AliasResultCallback(PushRegistrar registrar, String alias, ShareBean user) {
        this.registrar = registrar;
        this.alias = alias;
        this.user = user;
    }


    @Override
    public void gotResult(int resultCode, String arg1, Set arg2) {
        Logger.error("mg", "jpush  token ok  " + (resultCode == 0) + "token :" + alias);
        // Only code 0 counts as success; any other code ends after logging, so nothing reaches the
        // server.
        if (resultCode == 0) {
            TaskExecutor.execute(new RegisterTask(registrar, alias, user));

            Logger.error("mg", "set..." + arg2);
        }
    }
}
