/*
 * Singleton that starts an update check: it runs an UpdateCheckTask with the default request
 * parameters and channel on TaskExecutor, and the answer goes to an UpdateHandler that shows the
 * download dialog or a toast. One UpdateDialog is reused across checks, and while it is
 * downloading a new check only shows a toast. check() runs once per instance; checkManually() runs
 * every time and reports when the app is up to date.
 */
package com.bratevel.common.data;

import android.app.Activity;

import com.bratevel.channel.ChannelInfo;
import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.update.UpdateCheckTask;
import com.bratevel.common.update.UpdateDialog;
import com.bratevel.common.util.CommonUtils;

public final class UpdateChecker {

    /**
     * Set after the first automatic check and not cleared here, so check() does nothing more until
     * release() drops the instance.
     */
    public boolean checking = false;

    private static UpdateChecker instance = null;

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * The dialog is bound to the activity of the first check and reused for later checks.
     */
    private void doCheck(Activity activity, boolean tipIfNoUpdate, UpdateCallback callback) {
		if(updateDialog == null) {
			updateDialog = new UpdateDialog(activity);
		}else if(updateDialog.isDownloading()){
			CommonUtils.showToastMessage(activity, "正在更新下载中");
			return;
		}
    	if (callback != null)
			callback.onPre();
    	UpdateHandler handler = new UpdateHandler(this, callback, activity, tipIfNoUpdate);
        Runnable r = new UpdateCheckTask(handler,
                "http://public.reader.example/v1/Version/update",
                DataRepository.getInstance(activity).getDefaultParams(),
                ChannelInfo.getChannel(activity));
        TaskExecutor.execute(r);
    }

    public final void check(Activity activity) {
        if (!checking) {
            doCheck(activity, false, null);
            checking = true;
        }
    }

    public final void checkManually(Activity activity,
            UpdateCallback callback) {
        doCheck(activity, true, callback);
    }

    /**
     * Stops the dialog's downloader and drops the instance; the next getInstance gives a checker
     * with checking false and no dialog.
     */
    public final void release() {
        if(updateDialog != null) {
            updateDialog.releaseDownloader();
        }
        instance = null;
    }
    
    /**
     * Package-visible so UpdateHandler can build the dialog from it.
     */
    UpdateDialog updateDialog;

}
