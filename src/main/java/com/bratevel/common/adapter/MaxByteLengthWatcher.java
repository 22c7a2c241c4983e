/*
 * Limits an EditText's text to 30 bytes as counted by String.getBytes() in the default charset, so
 * with UTF-8 ten CJK characters fill it. When a change goes over the limit, onTextChanged drops
 * trailing characters one at a time until the text fits, writes it back and puts the cursor where
 * it was, or at the end if that is now shorter.
 */
package com.bratevel.common.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public final class MaxByteLengthWatcher implements TextWatcher {

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {

	}

	private int maxBytes = 0;
	private EditText editText = null;

	public MaxByteLengthWatcher(EditText et) {
		maxBytes = 30;
		editText = et;
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {

		Editable e = editText.getText();

		String str = editText.getText().toString();
		if (str.getBytes().length > maxBytes) {
			int selEndIndex = Selection.getSelectionEnd(e);
			str = e.toString();

			// 逐个去掉末尾字符, 直到字节数不超过上限
			do {
				str = str.substring(0, str.length() - 1);
			} while (str.toString().getBytes().length > maxBytes);

			// setText fires onTextChanged again; that nested call finds the text within the limit
			// and returns without changing it.
			editText.setText(str);
			e = editText.getText();

			// 新字符串的长度小于原有长度, 设置光标为最大值
			if (selEndIndex > e.length()) {
				selEndIndex = e.length();
			}

			Selection.setSelection(e, selEndIndex);
		}
	}

}
