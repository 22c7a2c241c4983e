/*
 * AsyncTask that calls DataRepository.loadHasNew off the UI thread and passes the PageBean to its
 * callback on the UI thread unless cancelled.
 */
package com.bratevel.common.data;

import android.content.Context;
import android.os.AsyncTask;

import com.bratevel.common.bean.PageBean;

final class SizeSyncTask extends AsyncTask {
	private final Context context;
	final SizeSyncManager manager;
	private final SizeSyncCallback callback;

	SizeSyncTask(SizeSyncManager manager, Context context,
			SizeSyncCallback callback) {
		super();
		this.manager = manager;
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return DataRepository.getInstance(context).loadHasNew();
	}

	@Override
	protected final void onPostExecute(Object result) {
		PageBean pageInitBean = (PageBean) result;
		super.onPostExecute(pageInitBean);
		// A task cancelled by SizeSyncManager stops here, so its result is dropped.
		if (isCancelled())
			return;
		if (callback != null) {
			callback.onResult(pageInitBean);
		}
	}
}
