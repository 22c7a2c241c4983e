package com.bratevel.common.view;

import android.view.View;

final class WindmillClickListener implements View.OnClickListener {
	final MyInforTopRelativeLayout owner;
	private final int level;
	WindmillClickListener(MyInforTopRelativeLayout view, int level) {owner = view; this.level = level;}
	@Override
	public final void onClick(View v) {
		// A tap restarts the windmill at the speed of the current wind level.
		owner.startRotate(v, MyInforTopRelativeLayout.calcAnimDuration(level));
	}

}
