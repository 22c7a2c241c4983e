package com.bratevel.common.app;

import com.bratevel.common.download.ActionCallback;

final class ReportCallback implements ActionCallback {
	final MyApplication application;

	ReportCallback(MyApplication myapplication) {
		this.application = myapplication;
	}

	@Override
	public final void loadByType(String msginfo, int i) {
		// A "tw" prefix marks a VIP id. Stripping the prefix gives the id, so "tw12tw" becomes "12tw".
		boolean isVip = msginfo.startsWith("tw");
		String mid = msginfo;
		if (isVip) {
			mid = msginfo.substring(2);
		}
		// Needs settings to be non-null; refreshData creates it before registering this callback.
		MyApplication.settings.updateState(mid, i, isVip);
	}

	@Override
	public final void loadType0(String msg) {
		loadByType(msg, 0);
	}

	@Override
	public final void loadType2(String msg) {
		loadByType(msg, 2);

	}

	@Override
	public final void loadType3(String msg) {
		loadByType(msg, 3);

	}
}
