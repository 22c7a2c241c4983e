/*
 * Reads the channel name from the app's own manifest meta-data.
 */
package com.bratevel.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号, 取自 AndroidManifest.xml 中的 meta-data "UMENG_CHANNEL", 未配置时返回 null.
 */
public final class ChannelInfo {

	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data at all, and a missing key
			// also yields null.
			return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
