/*
 * Gives a device id and the app's version details. The id is the system ANDROID_ID; when that is
 * empty, a random UUID is generated once, stored in private preferences and returned from then on.
 * getDeviceCode and getUdid return the same value as getDeviceId.
 */
package com.bratevel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备与应用版本信息. 设备标识取 ANDROID_ID, 取不到时生成一个 UUID 保存下来, 之后一直返回同一个值.
 */
public final class DeviceInfo {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
			id = sp.getString("uuid", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit writes synchronously, so the stored id is in place before it is returned,
				// and later calls read it back instead of generating another.
				sp.edit().putString("uuid", id).commit();
			}
		}
		return id;
	}

	public static String getDeviceCode(Context context) {
		return getDeviceId(context);
	}

	public static String getUdid(Context context) {
		return getDeviceId(context);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 here, like null in getVersionName, means the package info could not be read.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
