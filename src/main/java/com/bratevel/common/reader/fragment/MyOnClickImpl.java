/*
 * Turns a tap on article content into opening the image viewer. For a WebView, the tapped src is
 * matched through getIndex, and an empty src or no match (-1) opens nothing. For other views, the
 * viewer opens at index 0.
 */
package com.bratevel.common.reader.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.bratevel.newtoreader.view.ContentActionListener;

class MyOnClickImpl implements ContentActionListener{
	final ReaderFragment fragment;
	MyOnClickImpl(ReaderFragment f){
		this.fragment = f;
	}

	@Override
	public void onClick(View v, String src) {
		int aIndex = 0;
		if (v instanceof WebView) {
			if (TextUtils.isEmpty(src)) {
				aIndex = -1;
			} else {
				aIndex = fragment.getIndex(src);
			}
		}
		if (aIndex != -1) {
			fragment.openNewImageActivity(aIndex);
		}
	}

}
