/*
 * Toggles one city group in CityListAdapter when its title is tapped. Opening a group with
 * children fills the title's tagged container with a row repeating the group name, then one row
 * per child district, each wired to pass the choice to the activity; a group without children is
 * chosen at once instead. Only one group stays open: opening marks the previously selected bean
 * collapsed, and the closing notifyDataSetChanged lets getView empty that group's container.
 */
package com.bratevel.common.city.select;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforyouyue.reader.R;

import java.util.List;

final class GroupClickListener implements View.OnClickListener {
	private final int position;
	final CityListAdapter adapter;

	GroupClickListener(final CityListAdapter adapter, final int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}

	@Override
	public final void onClick(final View view) {
		final boolean expanded = this.adapter.getItemBean(position).expanded;
		if (!expanded) {
			final CityGroupBean item = this.adapter
					.getItemBean(this.position);
			final List children = item.children;
			// With no children the tap selects the group itself and returns before
			// notifyDataSetChanged, so nothing changes on screen.
			if (children == null) {
				this.adapter.activity.toCityBean(item);
				return;
			} else {
				final View inflate = this.adapter.inflater.inflate(
						R.layout.city_item_list, null);
				final TextView textView = (TextView) inflate
						.findViewById(R.id.childTv);
				final CityGroupBean item2 = this.adapter
						.getItemBean(this.position);
				if (adapter.activity.nightMode) {
					textView.setTextColor(adapter.activity.nightTextColor);
				}
				textView.setText(item2.cityName);
				textView.setOnClickListener(new CityItemClickListener(this,
						item2));
				((LinearLayout) view.getTag()).addView(inflate);
				for (final CityChildBean cityChildBean : (List<CityChildBean>) children) {
					final View inflate2 = this.adapter.inflater.inflate(
							R.layout.city_item_list, null);
					final TextView textView2 = (TextView) inflate2
							.findViewById(R.id.childTv);
					if (adapter.activity.nightMode) {
						textView2.setTextColor(adapter.activity.nightTextColor);
					}
					textView2.setText(cityChildBean.district);
					textView2
							.setOnClickListener(new ChildItemClickListener(
									this, cityChildBean, item));
					((LinearLayout) view.getTag()).addView(inflate2);
				}
				((LinearLayout) view.getTag())
						.setVisibility(View.VISIBLE);
				// Example: with group 3 open, tapping group 7 sets 7 expanded, 3 collapsed and
				// selectedPosition to 7.
				this.adapter
						.getItemBean(this.position).expanded = true;
				if (this.adapter.selectedPosition != -1) {
					this.adapter
							.getItemBean(this.adapter.selectedPosition).expanded = false;
				}
				this.adapter.selectedPosition = this.position;
			}
		} else {
			((LinearLayout) view.getTag()).removeAllViews();
			((LinearLayout) view.getTag()).setVisibility(View.GONE);
			// Closing clears selectedPosition so the next opening has no earlier group to
			// collapse.
			this.adapter.getItemBean(this.position).expanded = false;
			this.adapter.selectedPosition = -1;
		}
		this.adapter.notifyDataSetChanged();
	}
}
