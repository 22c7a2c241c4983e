/*
 * Bottom-menu clicks and close requests; the double-tap listener calls closeActivity.
 */
package com.bratevel.newtoreader.view;

import android.view.View;

public interface MenuActionListener {
	void menuOnClick(View view);

	void closeActivity();

}
