/*
 * Reads and writes the system screen brightness and the current window's brightness together.
 * setBrightness changes both at once. setBrightnessOverride and restoreBrightness work as a pair
 * through two static flags, so a restore does nothing unless an override ran first, and every
 * Activity in the process shares these flags. Each write to the system setting is followed by
 * notifyChange on its URI, so observers see the new value.
 */
package com.bratevel.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 屏幕亮度工具类
 * 
 */
public final class BrightnessUtil {

	/** 是否可以回复模式 */
	private static boolean modeRestorable = false;

	/** 判断当前亮度是否重写过 */
	private static boolean brightnessOverridden = false;

	/**
	 * 取当前系统的亮度值
	 */
	public static int getBrightness(final Activity activity) {
		ContentResolver resolver = activity.getContentResolver();
		// Returns -1 when the setting is absent instead of throwing.
		return android.provider.Settings.System.getInt(
				resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	/**
	 * 
	 * @param value
	 *            0-255
	 */
	public static void setBrightness(final Activity activity, final int value) {
		try {
			android.provider.Settings.System.putInt(
					activity.getContentResolver(), "screen_brightness", value);
			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			// Maps 0–255 to the window's 0–1 scale, with a floor of 1/255 so a value of 0 or less
			// never blanks the window. For example, 128 gives about 0.502 and 0 gives about
			// 0.0039.
			lp.screenBrightness = value > 0 ? value / 255f : 1 / 255f;
			activity.getWindow().setAttributes(lp);
			Uri uri = android.provider.Settings.System
					.getUriFor("screen_brightness");
			activity.getContentResolver().notifyChange(uri, null, true);
		} catch (Exception e) {
			// Any failure in the writes above is reported only through this toast.
			Toast.makeText(activity, "无法改变亮度", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 切换为手动亮度模式并设置亮度值，供 restoreBrightness 恢复
	 */
	public static void setBrightnessOverride(final Activity activity,
			final int systemValue, final float lpValue) {

		// Automatic mode is switched to manual first, because the system would otherwise keep
		// adjusting the brightness itself.
		if (isBrightnessModeAutomatic(activity)) {
			Settings.System.putInt(activity.getContentResolver(),
					"screen_brightness_mode",
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			modeRestorable = true;
		}

		// Unlike setBrightness this method has no try, so failures propagate to the caller, and
		// lpValue is applied to the window unscaled.
		android.provider.Settings.System.putInt(activity.getContentResolver(),
				"screen_brightness", systemValue);

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = lpValue;
		activity.getWindow().setAttributes(lp);

		Uri uri = android.provider.Settings.System
				.getUriFor("screen_brightness");
		activity.getContentResolver().notifyChange(uri, null, true);
		
		brightnessOverridden = true;

	}

	/**
	 * 恢复系统原本亮度值
	 */
	public static void restoreBrightness(final Activity activity,
			final int systemValue) {

		try {
			if(brightnessOverridden)
			{
				// modeRestorable starts false, is set when an override leaves automatic mode, and is
				// cleared here. This restore sets automatic mode whenever the flag is still set.
				if (modeRestorable) {
					Settings.System.putInt(activity.getContentResolver(),
							"screen_brightness_mode",
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				}
				android.provider.Settings.System.putInt(
						activity.getContentResolver(), "screen_brightness", systemValue);
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				// When automatic mode is restored, the window drops its own override and follows
				// the system. Otherwise it uses the same 1/255 floor as setBrightness.
				lp.screenBrightness = modeRestorable ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
						: (systemValue > 0 ? systemValue / 255f : 1 / 255f);
				activity.getWindow().setAttributes(lp);
	
				Uri uri = android.provider.Settings.System
						.getUriFor("screen_brightness");
				activity.getContentResolver().notifyChange(uri, null, true);
				
				modeRestorable = false;
				brightnessOverridden = false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isBrightnessModeAutomatic(final Activity activity) {
		boolean automatic = false;
		ContentResolver resolver = activity.getContentResolver();
		try {
			// getInt without a default throws when the setting is missing. That exception is
			// caught, and the mode is then reported as not automatic.
			automatic = android.provider.Settings.System.getInt(resolver,
					"screen_brightness_mode") == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return automatic;
	}

}
