/*
 * Shows a BookShelfFragment as the base page of the page stack kept by BaseMainFragment, inside
 * the fragment_main_local layout. Night-mode changes, hidden-state changes and activity results go
 * to whichever page is on top, so pushed pages get them as well as the shelf.
 */
package com.bratevel.common.reader.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.fragment.BookShelfFragment;
import com.bratevel.mobileforyouyue.reader.R;

public class BookLocalMainFragment extends BaseMainFragment {
	/**
	 * Built on the first getMainFragment call and kept, because the stack shows this same instance
	 * again after back navigation.
	 */
	private BookShelfFragment bookFg;

	public int getLayoutId() {
		return R.id.fragment_main_local_control;
	}

	public View getView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_main_local, null);
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void changeNight() {

	}

	/**
	 * The page on top is cast to BaseNewFragment. With no pages pushed, it is the
	 * BookShelfFragment.
	 */
	@Override
	public void handlerChangeNight(boolean isNight) {
		super.handlerChangeNight(isNight);
		((BaseNewFragment) getCurrFragment()).handlerChangeNight(isNight);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		((BaseNewFragment) getCurrFragment()).onHiddenChanged(hidden);
	}

	/**
	 * Forwards the result to the page on top, which after a pop is the page beneath the one that
	 * closed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getCurrFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void flushBottomUI() {
		
	}

	@Override
	public Fragment getMainFragment() {
		if (bookFg == null) {
			bookFg = new BookShelfFragment();
		}
		return bookFg;
	}

}
