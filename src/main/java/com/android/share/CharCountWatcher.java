/*
 * Refreshes ShareEditActivity's remaining-character label on every edit of the content field.
 */
package com.android.share;

import android.text.Editable;
import android.text.TextWatcher;

final class CharCountWatcher implements TextWatcher {
  final ShareEditActivity activity;

  CharCountWatcher(ShareEditActivity shareEditActivity) {
    this.activity = shareEditActivity;
  }

  public final void afterTextChanged(Editable editable) {
  }

  public final void beforeTextChanged(CharSequence text, int start,
      int count, int after) {
  }

  public final void onTextChanged(CharSequence text, int start,
      int before, int count) {
    // The remaining count is maxLength minus the current length, with no clamp, so with maxLength
    // 90 a 95-character text shows -5.
    activity.countText.setText("还可输入" + (activity.maxLength - text.toString().length()));
  }
}
