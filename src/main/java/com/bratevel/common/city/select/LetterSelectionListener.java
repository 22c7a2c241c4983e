/*
 * Scrolls the activity's list for a touched index letter: a letter found in pinyinIndex jumps to
 * its stored position plus one, and "#" jumps to the top; other letters do nothing.
 */
package com.bratevel.common.city.select;

import android.util.Log;

final class LetterSelectionListener implements LetterTouchListener {
	final CitysActivity activity;

	private LetterSelectionListener(final CitysActivity activity) {
		super();
		this.activity = activity;
	}

	LetterSelectionListener(final CitysActivity activity, final byte flag) {
		this(activity);
	}

	@Override
	public final void onLetterChanged(final String s) {
		Log.e("any", "onTouchingLetterChanged:    " + s);
		if (activity.pinyinIndex.get(s) != null) {
			final int intValue = (Integer) activity.pinyinIndex.get(s);
			activity.listView.setSelection(intValue + 1);
		} else if (s.equals("#")) {
			activity.listView.setSelection(0);
		}

	}
}
