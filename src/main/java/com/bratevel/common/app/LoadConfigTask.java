/*
 * Logs in with the stored username and password on a background thread, then syncs the saved user
 * info with the outcome. A result with a uid is saved; anything else, including null, clears the
 * stored info. MyApplication starts it at the end of onCreate.
 */
package com.bratevel.common.app;

import android.os.AsyncTask;

import com.bratevel.common.bean.UserBean;
import com.bratevel.common.util.AppPrefs;

final class LoadConfigTask extends AsyncTask {

    final MyApplication application;

    LoadConfigTask(MyApplication myapplication) {
        this.application = myapplication;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        String username = AppPrefs.getUsername(application.getApplicationContext());
        String password = AppPrefs.getPassword(application.getApplicationContext());
        return application.dataManager.login(username, password);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        UserBean userBean = (UserBean)obj;
        super.onPostExecute(userBean);
        // A cancelled task leaves the stored user info untouched.
        if (isCancelled())
        {
            return;
        }
        if (userBean != null && userBean.uid != null)
        {
            AppPrefs.saveUserInfo(application.getApplicationContext(), userBean);
        } else
        {
            AppPrefs.clearUserInfo(application.getApplicationContext());
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }
}
