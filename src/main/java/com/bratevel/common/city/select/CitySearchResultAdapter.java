/*
 * Builds its own full-screen dialog in the constructor, with a text box above a list, and serves
 * as that list's adapter, the box's text watcher and the list's click listener. Each edit either
 * clears the results or passes the trimmed key to CitysActivity.filterCities, and setData replaces
 * the shown results. Picking a row dismisses the dialog and hands the row's entry to
 * CitysActivity.chooseCity. One instance can be shown repeatedly, and it keeps the last text and
 * results.
 */
package com.bratevel.common.city.select;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索: 输入城市名或拼音, 列出匹配的城市与区县, 点选即选定
 */
final class CitySearchResultAdapter extends BaseAdapter implements TextWatcher,
		AdapterView.OnItemClickListener {
	final CitysActivity activity;
	private final Dialog dialog;
	/**
	 * Starts as an empty list so getCount works before any search.
	 */
	private List data = new ArrayList();

	CitySearchResultAdapter(Context context, CitysActivity activity) {
		this.activity = activity;
		EditText input = new EditText(context);
		input.setHint("输入城市名或拼音");
		input.addTextChangedListener(this);
		ListView list = new ListView(context);
		list.setAdapter(this);
		list.setOnItemClickListener(this);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(input);
		layout.addView(list);
		// Uses the light theme without a title bar.
		dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
		dialog.setContentView(layout);
	}

	final void show() {
		dialog.show();
	}

	final void setData(List data) {
		// Replaces the list reference, not its contents, then redraws.
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.city_item_list, null);
		}
		CitySearchResult section = (CitySearchResult) data.get(position);
		((TextView) view.findViewById(R.id.childTv)).setText(section.entry.displayName);
		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The dialog closes before chooseCity runs.
		dialog.dismiss();
		CitysActivity.chooseCity(activity, ((CitySearchResult) data.get(position)).entry);
	}

	@Override
	public final void afterTextChanged(Editable text) {
		String key = text.toString().trim();
		// Blank input or a city list not yet loaded clears the results instead of filtering; for
		// example, input of only spaces trims to empty.
		if (key.length() == 0 || activity.cities == null) {
			setData(new ArrayList());
		} else {
			CitysActivity.filterCities(activity, key);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
