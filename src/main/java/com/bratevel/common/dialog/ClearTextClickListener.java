/*
 * Handles the clear icon beside the search box: it empties the text, hides the fuzzy-suggestion
 * list and hides the icon itself.
 */
package com.bratevel.common.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 清除文本框的内容
 *
 */
final class ClearTextClickListener implements View.OnClickListener {
    final SearchDialog owner;
    private final EditText editText;
    private final ImageView clearIcon;

    ClearTextClickListener(SearchDialog searchdialog, EditText edittext, ImageView imageview) {
        owner = searchdialog;
        editText = edittext;
        clearIcon = imageview;
    }

    public final void onClick(View v) {
        // Setting empty text also fires SearchTextWatcher, which starts a fuzzy search for the
        // empty string. The list becomes visible again only if that search returns entries.
        editText.setText("");
        owner.mListView.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);
    }
}
