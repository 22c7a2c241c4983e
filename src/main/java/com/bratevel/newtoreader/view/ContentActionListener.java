package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * 文章内容点击回调（题图或正文图片）
 */
public interface ContentActionListener {
	/**
	 * src is the image id from the page, or null for a click on the header image.
	 */
	void onClick(View view, String src);
}
