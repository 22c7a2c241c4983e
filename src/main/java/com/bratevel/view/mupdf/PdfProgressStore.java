package com.bratevel.view.mupdf;

import android.content.Context;

/**
 * 按期刊 id 保存的阅读位置：原版页码（"mId_info"，MuPDFActivity 读取，从 1 起），图文版文章序号
 * （"mId_article"，NewReaderActivity 读取），以及原版文件是否待解码（"mId_pending"）
 */
public final class PdfProgressStore {

	public static void saveProgress(Context context, String magId, int page) {
		context.getSharedPreferences("mId_info", Context.MODE_PRIVATE).edit().putInt(magId, page).commit();
	}

	public static void saveReadPage(Context context, String magId, int index) {
		context.getSharedPreferences("mId_article", Context.MODE_PRIVATE).edit().putInt(magId, index).commit();
	}

	public static boolean isPending(Context context, String magId) {
		return context.getSharedPreferences("mId_pending", Context.MODE_PRIVATE).getBoolean(magId, false);
	}

	public static void setPending(Context context, String magId, boolean pending) {
		context.getSharedPreferences("mId_pending", Context.MODE_PRIVATE).edit().putBoolean(magId, pending).commit();
	}
}
