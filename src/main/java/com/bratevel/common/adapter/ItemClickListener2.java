/*
 * Opens the item behind a tapped list row, choosing by item.type which InfoListAdapter2 open
 * method runs; types 3, 1, 4, 5 and 7 are handled and any other type does nothing.
 */
package com.bratevel.common.adapter;

import android.view.View;

import com.bratevel.common.bean.ListItemBean;

final class ItemClickListener2 implements View.OnClickListener {

	final InfoListAdapter2 adapter;
	
	private final ListItemBean item;
	private final int position;
	
	ItemClickListener2(InfoListAdapter2 adapter, ListItemBean item, int position){
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if(item.type == 3) {
			adapter.openArticle(item);
		}else if(item.type == 1) {
			adapter.openSectionWithMode(item);
		}else if(item.type == 4){
			adapter.openLink(item);
		}else if(item.type == 5){
			adapter.openWebLink(item);
		}else if(item.type == 7){
			adapter.openSectionAt(item);
		}
	}

}
