/*
 * Fixes the order in which picker screens are built: onCreateView inflates through createView,
 * wires widgets in bindViews, starts loadData, and then returns the view. activity is set on
 * attach and cleared on detach, so subclasses can rely on it only while attached.
 */
package com.bratevel.media.capture;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	public Activity activity;
	public abstract View createView(LayoutInflater inflater);
	public abstract void bindViews(View view);
	public abstract void onBackClicked();
	public abstract void loadData();
	public abstract void onItemChosen(Object obj);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = createView(inflater);
		bindViews(view);
		loadData();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}
}
