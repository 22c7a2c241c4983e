/*
 * Click listener that opens the city search through CitysActivity.showSearch.
 */
package com.bratevel.common.city.select;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final CitysActivity activity;

	SearchClickListener(CitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		CitysActivity.showSearch(activity);
	}
}
