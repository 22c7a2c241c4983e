/*
 * Click listener that inverts the owning TestViewActivity's toggled flag on every click.
 */
package com.bratevel.newcustom.view;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener{
	
	final TestViewActivity activity;
	
	ToggleClickListener(TestViewActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggled = !activity.toggled;
	}
}
