/*
 * Reads a file's length from its path and formats byte counts as megabytes with one decimal place.
 * It also computes a free-to-total ratio as a whole-number percentage for usage displays.
 */
package com.bratevel.common.util;

import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 获取文件大小工具类
 * 
 */
public final class FileSizeUtil {
	/**
	 * 获取文件大小
	 */
	public static long getFileSize(String str) {
		long size = 0;
		// A null or empty path, or a file that does not exist, yields 0.
		if (!TextUtils.isEmpty(str)) {
			try {
				File file = new File(str);
				if (file.exists()) {
					size = file.length();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size;
	}

	/**
	 * 格式化兆
	 */
	private static String formatMegabytes(final long size) {
		String result;
		if (size == 0) {
			result = "0";
		} else {
			final int den = (1024 * 1024);
			DecimalFormat df = new DecimalFormat("#0.0");
			// For example, 1572864 bytes divided by 1048576 formats as 1.5.
			result = df.format((double) size / den) + "";
		}
		return result;
	}

	public static String formatUsage(long freeSizeOnServer,
			long totalSizeOnServer) {
		return formatMegabytes(freeSizeOnServer) + "M/" + formatMegabytes(totalSizeOnServer) + "M";
	}

	public static int getPercent(long freeSizeOnServer, long totalSizeOnServer) {
		// A total of 0 returns 0 instead of dividing by zero. For example, 256 free of 1024 gives
		// 0.25 × 100, which is 25.
		return totalSizeOnServer == 0 ? 0 : (int) ((freeSizeOnServer * 1f
				/ totalSizeOnServer * 100));
	}
}
