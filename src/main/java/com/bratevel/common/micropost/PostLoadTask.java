/*
 * Fetches the post page address for MicroPostFragment off the main thread. onPreExecute shows the
 * loading dialog, doInBackground asks the repository for a reply, and onPostExecute hides the
 * dialog and loads the reply's url in the WebView when the reply's code is 1.
 */
package com.bratevel.common.micropost;

import android.os.AsyncTask;

final class PostLoadTask extends AsyncTask {
    final MicroPostFragment lManager;

    PostLoadTask(MicroPostFragment lManager) {
        this.lManager = lManager;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        // The reply comes back as a plain Object and is cast to PostResult in onPostExecute.
        return this.lManager.postApi.loadResponse(this.lManager.userId,
                this.lManager.userToken,
                "http://reader.example/v1/post/micro");
    }

    @Override
    protected final void onPostExecute(Object obj) {
        PostResult postResult = (PostResult) obj;
        super.onPostExecute(postResult);
        this.lManager.loader.hideLoading();
        // A null reply or any code other than 1 leaves the WebView as it was; the dialog is still
        // hidden.
        if (postResult != null && postResult.code == 1) {
            this.lManager.webView.loadUrl(postResult.url);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.lManager.loader.showLoading();
    }
}
