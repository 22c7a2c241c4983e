/*
 * AsyncTask that calls DataRepository.loadDownload off the UI thread and wraps it in the
 * callback's onPreLoad and onPostLoad on the UI thread. With raw AsyncTask types the result
 * travels as an Object and is cast back to CityBean.
 */
package com.bratevel.common.data;

import android.os.AsyncTask;

import com.bratevel.common.bean.CityBean;

final class BookInfoTask extends AsyncTask {
	final BookInfoLoader loader;
	private final BookInfoCallback callback;
	private final String defaultFileName;
	private final String href;

	BookInfoTask(BookInfoLoader loader, BookInfoCallback callback, String defaultFileName,
			String href) {
		super();
		this.loader = loader;
		this.callback = callback;
		this.defaultFileName = defaultFileName;
		this.href = href;
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		// Reaches the repository through the loader's package-visible field.
		return loader.dataManager.loadDownload(defaultFileName, href);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A result that is not a CityBean or null would throw ClassCastException here.
		CityBean bean = (CityBean) result;
		super.onPostExecute(bean);
		if(callback != null) {
			callback.onPostLoad(bean);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if(callback != null) {
			callback.onPreLoad();
		}
	}

}
