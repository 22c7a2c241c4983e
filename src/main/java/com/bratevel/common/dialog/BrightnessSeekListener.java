/*
 * Turns user drags on the brightness seek bar into a clamped progress and a fraction of the bar's
 * max, and passes both to the owning ReadSettingsPopup. Changes made by code, not the user, are
 * ignored.
 */
package com.bratevel.common.dialog;

import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ReadSettingsPopup owner;

    BrightnessSeekListener(ReadSettingsPopup readSettingsPopup) {
        this.owner = readSettingsPopup;
    }

    public final void onProgressChanged(SeekBar seekBar, int seek0_100,
            boolean fromUser) {
        if (fromUser) {
            // Only the reported value is clamped to 8..98, and the bar stays where it was dragged.
            // With a max of 100, a drag to 3 reports 8 and 0.08.
            int seek = seek0_100;
            if (seek < 8) {
                seek = 8;
            } else if (seek > 98) {
                seek = 98;
            }
            float f = seek / (seekBar.getMax() * 1.0F);
            owner.notifyBrightnessChanged(seek, f);

        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
