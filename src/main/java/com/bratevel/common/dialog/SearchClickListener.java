/*
 * Handles the search icon: it trims the box text and, if anything remains, closes the dialog and
 * runs doSearch. Input of only spaces trims to length zero, so it shows a toast asking for search
 * content and keeps the dialog open.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.widget.EditText;

import com.bratevel.common.util.CommonUtils;

final class SearchClickListener implements View.OnClickListener {
    final SearchDialog owner;
    private final EditText editText;

    SearchClickListener(SearchDialog searchdialog, EditText edittext) {
        owner = searchdialog;
        editText = edittext;
    }

    public final void onClick(View v) {
        String s = editText.getText().toString().trim();
        if (s.length() == 0) {
        	CommonUtils.showToast("请输入搜索内容", owner.mContext);
        } else {
            owner.dialog.cancel();
            owner.doSearch(s);
        }
    }
}
