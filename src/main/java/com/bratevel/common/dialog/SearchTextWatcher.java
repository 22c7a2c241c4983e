/*
 * Watches the search box: while the text changes it shows the clear icon only for non-empty text.
 * After each change it starts a fuzzy search for the full text, even when that text is empty.
 */
package com.bratevel.common.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class SearchTextWatcher implements TextWatcher {
    final SearchDialog owner;
    private final ImageView clearIcon;

    SearchTextWatcher(SearchDialog searchdialog, ImageView imageview) {
        owner = searchdialog;
        clearIcon = imageview;
    }

    public final void afterTextChanged(Editable editable) {
        // Goes through loadStateBeanTask, which cancels the previous search, so fast typing leaves
        // only the latest keyword's results.
        owner.loadStateBeanTask(editable.toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (charsequence.toString().length() > 0) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }
}
