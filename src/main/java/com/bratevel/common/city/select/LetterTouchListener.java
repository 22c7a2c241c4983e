/*
 * Callback that receives each newly selected index letter.
 */
package com.bratevel.common.city.select;

/**
 * 字母索引的选择回调
 */
public interface LetterTouchListener {
	void onLetterChanged(String letter);
}
