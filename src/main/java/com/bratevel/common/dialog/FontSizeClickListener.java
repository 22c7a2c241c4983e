/*
 * Handles taps on the three font-size buttons of a ReadSettingsPopup. A tap on the already
 * selected button is ignored. Otherwise the old button is restyled as unselected and the tapped
 * one as selected. The popup's textSizePx and fontSizeLevel are then set and reported to the
 * callback, the panel slides closed, and both values are stored through AppPrefs.
 */
package com.bratevel.common.dialog;

import android.view.View;

import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.mobileforyouyue.reader.R;
import com.bratevel.newcustom.view.MyTextView2;

final class FontSizeClickListener implements View.OnClickListener {
    final ReadSettingsPopup owner;

    FontSizeClickListener(ReadSettingsPopup settingsPopup) {
        owner = settingsPopup;
    }

    public final void onClick(View arg0) {
        // Repeat taps on the current size do nothing: no callback, no save, and the panel stays
        // open.
        if (arg0.getId() == owner.selectedFontViewId) {
            return;
        }
        // selectedFontViewId still holds the previous choice here and is overwritten only after
        // both switches.
        switch (owner.selectedFontViewId) {

            case R.id.pw_font_small_tv:
                owner.setFontViewSelected(owner.smallFontView,
                        false);
                break;
            case R.id.pw_font_normal_tv:
                owner.setFontViewSelected(owner.normalFontView,
                        false);
                break;
            case R.id.pw_font_big_tv:
                owner.setFontViewSelected(owner.bigFontView,
                        false);
                break;
        }

        // Sizes map to levels as 16 to 0, 18 to 1 and 20 to 2. Each size is passed through
        // CommonUtils.floatToInt before it is stored.
        switch (arg0.getId()) {
            case R.id.pw_font_small_tv:
                owner.textSizePx = CommonUtils
                        .floatToInt(16.0F);
                owner.fontSizeLevel = 0;
                owner.setFontViewSelected((MyTextView2) arg0,
                        true);
                break;
            case R.id.pw_font_normal_tv:

                owner.textSizePx = CommonUtils
                        .floatToInt(18.0F);
                owner.fontSizeLevel = 1;
                owner.setFontViewSelected((MyTextView2) arg0,
                        true);
                break;
            case R.id.pw_font_big_tv:
                owner.textSizePx = CommonUtils
                        .floatToInt(20.0F);
                owner.fontSizeLevel = 2;
                owner.setFontViewSelected((MyTextView2) arg0,
                        true);
                break;
        }
        owner.notifyFontSizeChanged(owner.textSizePx);
        owner.selectedFontViewId = arg0.getId();
        owner.hidePanel();
        // Both size and level are persisted, but the popup's constructor reloads only the level.
        AppPrefs.setFontSize(arg0.getContext(),
                owner.textSizePx);
        AppPrefs.setFontId(arg0.getContext(),
                owner.fontSizeLevel);
    }
}
