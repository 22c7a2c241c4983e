/*
 * Sends the alias and location to the data repository and, on a reply with status 1, posts
 * RegisterSuccessTask to the registrar's handler, so the flag is written on that handler's thread.
 */
package com.bratevel.common.push;

import com.bratevel.common.bean.DeleteResult;
import com.bratevel.common.bean.ShareBean;
import com.bratevel.common.log.Logger;

final class RegisterTask implements Runnable {
    private final String token;
    private final ShareBean user;
    final PushRegistrar registrar;

    RegisterTask(PushRegistrar registrar, String token, ShareBean user) {
        this.registrar = registrar;
        this.token = token;
        this.user = user;
    }

    @Override
    public void run() {
        DeleteResult deleteResult = registrar.dataStore.registerPushToken(token,user);
        // A null reply or any other status leaves the flag unset, so the next registerPush tries
        // again.
        if (deleteResult != null) {
            Logger.error("mg", "registerTask :" + deleteResult);
            if (deleteResult.status == 1 &&
                    deleteResult.status == 1) {
                registrar.handler.post(new RegisterSuccessTask(this));
            }
        }
    }

}
