/*
 * Lists recently chosen cities, one row per ShareBean showing its displayName, and passes a tapped
 * row's city to CitysActivity.selectRecentCity. Rows are inflated once and then reused. Each row
 * carries its city in the view tag, so the single listener on the adapter can tell which city was
 * tapped.
 */
package com.bratevel.common.city.select;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.common.bean.ShareBean;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史选择城市列表
 */
final class RecentCityAdapter extends BaseAdapter implements View.OnClickListener {
	final CitysActivity activity;
	private List cities = new ArrayList();

	RecentCityAdapter(CitysActivity activity) {
		this.activity = activity;
	}

	final void setCities(List cities) {
		// Keeps the caller's list itself rather than a copy, then redraws.
		this.cities = cities;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return cities.size();
	}

	@Override
	public final Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.city_item_list, null);
			// The listener is attached only to fresh rows, and recycled rows keep it.
			view.setOnClickListener(this);
		}
		ShareBean city = (ShareBean) cities.get(position);
		((TextView) view.findViewById(R.id.childTv)).setText(city.displayName);
		// The tag is set again on every bind, so a recycled row reports the city it shows now, not
		// its first one.
		view.setTag(city);
		return view;
	}

	@Override
	public final void onClick(View view) {
		CitysActivity.selectRecentCity(activity, (ShareBean) view.getTag());
	}
}
