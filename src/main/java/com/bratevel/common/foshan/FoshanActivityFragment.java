/*
 * CultureMainFragment tied to a FoshanFragmentActivity: back finishes that activity, and a
 * night-mode change applies the read-mode preference stored in AppPrefs to it.
 */
package com.bratevel.common.foshan;

import com.bratevel.common.util.AppPrefs;

public final class FoshanActivityFragment extends CultureMainFragment {
	final FoshanFragmentActivity activity;
	FoshanActivityFragment(FoshanFragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void clickBack() {
		activity.finish();
	}

	@Override
	public final void changeNight() {
		activity.applyNightMode(AppPrefs.isReadModel(activity));
	}
}
