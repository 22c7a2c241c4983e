/*
 * Lets the keyboard's search action run a search under the same rules as the search icon. Text
 * that trims to empty shows a toast; anything else closes the dialog and calls doSearch.
 */
package com.bratevel.common.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.common.util.CommonUtils;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchDialog owner;
    private final EditText editText;

    SearchEditorActionListener(SearchDialog searchdialog, EditText edittext) {
        owner = searchdialog;
        editText = edittext;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = false;
        // Other editor actions are ignored.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            String s = editText.getText().toString().trim();
            if (s.length() == 0) {
        		CommonUtils.showToast("请输入搜索内容", owner.mContext);
            } else {
                owner.dialog.cancel();
                owner.doSearch(s);
            }
        }
        // flag is never changed, so this returns false for every action, including the search
        // action handled above.
        return flag;
    }
}
