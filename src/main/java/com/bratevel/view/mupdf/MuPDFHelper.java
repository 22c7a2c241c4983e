package com.bratevel.view.mupdf;

/**
 * 打开新期刊后调用
 */
public final class MuPDFHelper {

	/**
	 * 释放上一本期刊留下的页面位图内存
	 */
	public static void flush() {
		System.gc();
	}
}
