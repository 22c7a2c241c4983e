/*
 * Builds a vertical list of at most three article title rows from a ShelfBean's items and opens
 * the reader when one is tapped. setCatalog clears the view, stores the catalog, show-all flag and
 * magazine id, then inflates one row per item with its title tinted by the read-mode preference.
 * refresh replays setCatalog with the stored values. openArticle puts either the whole item list
 * or its first three entries into AppState.cachedList, then navigates with the given position and
 * the stored magazine id.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

public class DetailMuluView extends LinearLayout {

	private LayoutInflater inflater;
	private ShelfBean catalog;
	private boolean showAll;
	private String magazineId;
	
	public DetailMuluView(Context context) {
		super(context);

		initInflater();
	}

	public DetailMuluView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initInflater();
	}

	private void initInflater() {
		inflater = LayoutInflater.from(getContext());
	}

	public final void refresh() {
		// refresh does nothing until setCatalog has stored both a non-null catalog and a non-null
		// magazine id.
		if (catalog == null || magazineId == null) return;
		 
		setCatalog(catalog, showAll, magazineId);
	}
	
	protected final void openArticle(int position) {
		if (catalog == null) return;
		
		List<ListItemBean> items = catalog.items;
		// With showAll false the reader gets a trimmed copy: a 10-item catalog caches items 0 to
		// 2, and a 2-item catalog caches both. With showAll true the original list is cached as
		// is.
		if (!showAll) {
			int itemCount = 3;
			if (catalog.items.size() > 3) {
				itemCount = 3;
			} else {
				itemCount = catalog.items.size();
			}
			
			items = new ArrayList<ListItemBean>();
			for (int i = 0; i < itemCount; i++) {
				items.add((ListItemBean) catalog.items.get(i));
			}
		}

		// The list goes into the shared AppState field before the reader is opened with the
		// position and magazine id.
		AppState.cachedList = items;
		ActivityNavigator.openNewReaderMag(getContext(), position, magazineId, null);
	}
	
	public final void setCatalog(ShelfBean catalog, boolean showAll, String magazineId) {
		// Views are cleared and the fields stored before the null check. A null catalog therefore
		// leaves the view empty, and a later refresh does nothing.
		removeAllViews();
		this.catalog = catalog; 
		this.showAll = showAll;
		this.magazineId = magazineId;
		
		if (catalog == null || catalog.items == null) return;
		
		// The row count is capped at three whatever showAll is: 5 items give 3 rows and 2 items
		// give 2.
		int itemCount = 3;
		if (catalog.items.size() > 3) {
			itemCount = 3;
		} else {
			itemCount = catalog.items.size();
		}
		
		for (int i = 0; i < itemCount; i++) {
			View convertView = inflater.inflate(R.layout.item_magzine_detail_mulu, null);
			
			String title = ((ListItemBean) catalog.items.get(i)).title;
			TextView tvArticle = (TextView) convertView
					.findViewById(R.id.item_magzine_detail_mulu_tv);
			if (AppPrefs.isReadModel(getContext())) {
				tvArticle.setTextColor(getResources().getColor(R.color.grey_line_color));
			} else {
				tvArticle.setTextColor(getResources().getColor(R.color.grey_dark_color));
			}
			tvArticle.setText(title);
			
			// Each row's listener gets this view and the row index, which matches the item's
			// position in catalog.items.
			convertView.setOnClickListener(new ArticleClickListener(this, i));
			
			addView(convertView);
		}
	}
	
}
