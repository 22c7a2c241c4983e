/*
 * Finishes CitysActivity on click, closing the city picker without choosing a city.
 */
package com.bratevel.common.city.select;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CitysActivity activity;

	BackClickListener(CitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
