/*
 * Click handler for one row that captures the item and position at bind time and passes both to
 * its adapter's openReadJx; getView makes a new one for each bind.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.bean.ListItemBean;

final class ItemClickListener implements android.view.View.OnClickListener {
	final InfoListAdapter owner;
	private final ListItemBean infoItem;
	private final int position;
	
	ItemClickListener(final InfoListAdapter infolistadapter, ListItemBean infoItem , int position){
		owner = infolistadapter;
		this.infoItem = infoItem;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openReadJx(this.infoItem,this.position);
	}
}
