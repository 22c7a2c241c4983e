package com.bratevel.newtoreader.view;

import android.view.View;

import com.bratevel.common.util.ActivityNavigator;

/**
 * 阅读原文点击
 */
final class SourceUrlClickListener implements View.OnClickListener {

	final MyContentLinearLayout contentLayout;

	SourceUrlClickListener(MyContentLinearLayout contentLayout) {
		this.contentLayout = contentLayout;
	}

	@Override
	public final void onClick(View v) {
		ActivityNavigator.openBrowseOrQuestionnaire(contentLayout.getContext(), contentLayout.sourceUrl, false, null);
	}
}
