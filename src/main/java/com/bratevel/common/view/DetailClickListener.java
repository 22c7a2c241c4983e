/*
 * Click handler that calls ActivityNavigator.openWeiyouJu with the tag "detail" and its url field,
 * which the only constructor sets to null.
 */
package com.bratevel.common.view;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

final class DetailClickListener implements View.OnClickListener {
	final VipProductView owner;
	private final String url;
	
	DetailClickListener(VipProductView view) {
		owner = view;
		url = null;
	}
	@Override
	public final void onClick(View v) {
		ActivityNavigator.openWeiyouJu(owner.context, "detail", url);
	}

}
