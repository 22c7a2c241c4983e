/*
 * Keeps the application context and offers two entry points. loadJxArticalList starts an
 * OfflineLoadTask that reports to the given callback. decodeFile runs the AndroidCode op on a file
 * path with a key derived from this device's code, and does nothing when no device code is
 * available.
 */
package com.bratevel.common.reader.offline;

import android.content.Context;

import com.android.dooland.AndroidCode;
import com.bratevel.common.data.DataRepository;
import com.bratevel.common.log.Logger;
import com.bratevel.common.util.DeviceInfo;

/**
 * 图文版离线阅读：解开文章包并读出目录
 */
public final class HandlerOfflineTask {
	private final Context context;

	public HandlerOfflineTask(Context context) {
		// The application context outlives any activity, so holding it keeps no screen alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * 在后台读出期刊 magId 的文章目录，结果交给 callback
	 */
	public void loadJxArticalList(IHandlerOffineTask callback, DataRepository dataRepository, String magId) {
		new OfflineLoadTask(this, callback, dataRepository, magId).execute();
	}

	/**
	 * 以本机授权码处理文件的设备锁，同 MuPDFActivity.decodeFile
	 */
	public void decodeFile(String filePath) {
		AndroidCode androidCode = AndroidCode.getInstance();
		String deviceCode = DeviceInfo.getDeviceCode(context);
		if (deviceCode != null) {
			boolean b = androidCode.op(filePath, androidCode.os(deviceCode));
			Logger.debug("mg", "flag  : " + b);
		}
	}
}
