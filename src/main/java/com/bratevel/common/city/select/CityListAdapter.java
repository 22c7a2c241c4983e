/*
 * Backs the city list with a flat list of CityGroupBean rows, each drawn by its itemType: type 1
 * as a section header showing sectionName, type 2 as a city group whose title shows cityName above
 * a container for its children. Expansion lives in each bean's expanded flag and in
 * selectedPosition, both changed by GroupClickListener, which fills the container and calls
 * notifyDataSetChanged so getView can hide and empty collapsed groups. Night mode colours come
 * from the owning CitysActivity.
 */
package com.bratevel.common.city.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

final class CityListAdapter extends BaseAdapter implements ItemTypeChecker {
	final CitysActivity activity;
	LayoutInflater inflater;
	/**
	 * Position of the one expanded group, or -1 when none is open.
	 */
	int selectedPosition = -1;
	/**
	 * Raw list whose elements getItemBean casts to CityGroupBean; null until setItems, and
	 * getCount treats null as empty.
	 */
	private List items;

	public CityListAdapter(CitysActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	public final CityGroupBean getItemBean(final int n) {
		return (CityGroupBean) this.items.get(n);
	}

	@Override
	public final boolean isGroupItem(final int n) {
		return n == 1;
	}

	public final void setItems(final List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return (this.items == null) ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(final int n) {
		return this.getItemBean(n);
	}

	@Override
	public final long getItemId(final int n) {
		return n;
	}

	@Override
	public final int getItemViewType(final int n) {
		return this.getItemBean(n).itemType;
	}

	@Override
	public final int getViewTypeCount() {
		// ListView needs every getItemViewType result below this count, so 3 admits the types 1
		// and 2 used here.
		return 3;
	}

	@Override
	public final View getView(int position, View cv, ViewGroup parent) {
		final CityGroupBean cityGroupBean = (CityGroupBean) this.items.get(position);
		int itemType = this.getItemViewType(position);

		ViewHolder viewholder1 = null;
		ViewHolder viewHolder2 = null;
		// ListView recycles views by view type, so a reused view always holds the holder kind that
		// its type's case expects.
		if (cv == null) {
			switch (itemType) {
				case 1:
					viewholder1 = new ViewHolder(this);
					cv = inflater.inflate(R.layout.city_item_1, null);
					viewholder1.titleView = (TextView) cv.findViewById(R.id.mTv1);
					viewholder1.container = (LinearLayout) cv.findViewById(R.id.mTopLl);
					cv.setTag(viewholder1);
					break;
				case 2:
					viewHolder2 = new ViewHolder(this);
					cv = inflater.inflate(R.layout.city_item_2, null);
					viewHolder2.groupTitleView = (TextView) cv
							.findViewById(R.id.mTv2);
					viewHolder2.container = (LinearLayout) cv
							.findViewById(R.id.listLl);
					cv.setTag(viewHolder2);
					break;
			}
		} else {
			switch (itemType) {
				case 1:
					viewholder1 = (ViewHolder) cv.getTag();
					break;
				case 2:
					viewHolder2 = (ViewHolder) cv.getTag();
					break;
			}
		}

		switch (itemType) {
			case 1:
				viewholder1.titleView.setText(cityGroupBean.sectionName);
				if (activity.nightMode) {
					viewholder1.container.setBackgroundColor(activity.nightBgColor);
				}
				break;
			case 2:
				if (activity.nightMode) {
					viewHolder2.groupTitleView.setTextColor(activity.nightTextColor);
				}
				viewHolder2.groupTitleView.setText(cityGroupBean.cityName);
				// The title carries its container as a tag, which GroupClickListener reads from
				// the clicked view to add or remove child rows.
				viewHolder2.groupTitleView.setTag(viewHolder2.container);
				viewHolder2.groupTitleView.setOnClickListener(new GroupClickListener(this, position));
				// A collapsed group is emptied here, which is how a group closed by another
				// group's opening loses its child rows.
				if (this.getItemBean(position).expanded) {
					viewHolder2.container.setVisibility(View.VISIBLE);
				} else {
					viewHolder2.container.removeAllViews();
					viewHolder2.container.setVisibility(View.GONE);
				}
				break;
		}

		return cv;
	}
}
