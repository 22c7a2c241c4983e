package com.bratevel.view.mupdf;

import android.os.AsyncTask;

import com.artifex.mupdfdemo.LinkInfo;

/**
 * 在后台读取当前页的链接，读完后交给页面容器打开
 */
final class GetLinkTask extends AsyncTask {

	final BasePageView pageView;

	GetLinkTask(BasePageView basePageView) {
		pageView = basePageView;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return pageView.getLinkInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {
		LinkInfo[] links = (LinkInfo[]) result;
		if (links == null)
			return;
		for (LinkInfo link : links) {
			pageView.openLinkInfo(link);
		}
	}

}
