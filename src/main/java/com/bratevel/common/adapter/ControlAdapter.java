/*
 * Abstract list adapter base that adds callbacks for clearing data, selecting a position, binding
 * a list to a TextView, and URL, index and text changes, all implemented by subclasses.
 */
package com.bratevel.common.adapter;

import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class ControlAdapter extends BaseAdapter {
	public abstract void onDataCleared();
	public abstract void onItemSelected(int position);
	public abstract void onListBound(List controls, TextView textView);
	public abstract void onUrlChanged(String str);
	public abstract void onUrlIndexChanged(String str, int position);
	public abstract void onUrlTextChanged(String str, int position,
			String text);
}
