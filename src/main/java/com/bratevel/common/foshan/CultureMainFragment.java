/*
 * Hosts the culture section: getMainFragment supplies the list fragment as the root, and the
 * callbacks in this package stack detail fragments on it via addHideFragment. Night-mode,
 * visibility and activity-result events are passed on to whichever fragment getCurrFragment
 * returns.
 */
package com.bratevel.common.foshan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.common.reader.fragment.BaseNewFragment;
import com.bratevel.common.reader.main.fragment.BaseMainFragment;
import com.bratevel.common.company.fragment.CultureListFragment;
import com.bratevel.mobileforyouyue.reader.R;

public class CultureMainFragment extends BaseMainFragment {
	private CultureListFragment listFragment;
	/**
	 * Passed to the list and to every detail fragment opened from it; a changed value reaches only
	 * fragments opened afterwards.
	 */
	int target = 2;

	@Override
	public View getView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_main_anno, null);
	}

	@Override
	public Fragment getMainFragment() {
		// Created once and reused, so the callback is attached only on first use; target is
		// reapplied on every call.
		if (listFragment == null) {
			listFragment = new CultureListFragment();
			listFragment.setIBaseNewFragmnet(new CultureListCallback(this));
		}
		listFragment.setTarget(target);
		return listFragment;
	}

	@Override
	public void initView(View v) {

	}

	@Override
	public int getLayoutId() {
		return R.id.fragment_main_anno_control;
	}

	@Override
	public void handlerChangeNight(boolean isRead) {
		super.handlerChangeNight(isRead);
		// Requires the current fragment to be a BaseNewFragment; any other type throws
		// ClassCastException here.
		BaseNewFragment currFragment = (BaseNewFragment)getCurrFragment();
		currFragment.handlerChangeNight(isRead);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		BaseNewFragment currFragment = (BaseNewFragment)getCurrFragment();
		currFragment.onHiddenChanged(hidden);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getCurrFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void changeNight() {
		
	}

	@Override
	public void flushBottomUI() {

	}

}
