/*
 * Toggles night mode when the toggle image is tapped. It flips the stored flag first, then asks
 * the popup to refresh.
 */
package com.bratevel.common.dialog;

import android.view.View;

import com.bratevel.common.util.AppPrefs;

/**
 * 切换夜间模式
 */
final class NightModeClickListener implements View.OnClickListener {
	final ReadSettingsPopup owner;

	NightModeClickListener(ReadSettingsPopup readSettingsPopup) {
		this.owner = readSettingsPopup;
	}

	public final void onClick(View paramView) {
		boolean isReadModel = AppPrefs.isReadModel(paramView.getContext());
		AppPrefs.setReadModel(paramView.getContext(), !isReadModel);
		// Must follow the write, because updateNightMode reads the flag back from AppPrefs to pick
		// the icon and notify the callback.
		owner.updateNightMode();
	}
}
