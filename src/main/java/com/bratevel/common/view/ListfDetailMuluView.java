/*
 * Shows a header title followed by exactly three preinflated article rows. The rows start hidden
 * and carry a divider line and colors chosen by the read-mode preference when the view is
 * constructed. openArticle hands the full item list of data to AppState.cachedList and opens the
 * reader at the given position without a magazine id.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ShelfBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.mobileforyouyue.reader.R;

public class ListfDetailMuluView extends LinearLayout {

	private LayoutInflater inflater;

	private ShelfBean data;
	
	private ItemHolder[] items;
	
	private int selectedIndex = -1;
	private TextView titleView;
	private int textColor = 0;
	
	private int lineColor = 0;
	
	public ListfDetailMuluView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ListfDetailMuluView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		inflater = LayoutInflater.from(context);
		// The labeled block only groups the header setup; nothing breaks out of it.
		main: {
			this.setOrientation(LinearLayout.VERTICAL);
			this.setDrawingCacheEnabled(true);
			View v = inflater.inflate(R.layout.list_frist_top_item, null);
			titleView = (TextView) v.findViewById(R.id.list_frist_top_title_tv);
			
			addView(v);
		}
		
		// Colors are read once here, so a later read-mode switch does not recolor this view's
		// rows.
		if (AppPrefs.isReadModel(getContext())) {
			lineColor = getResources().getColor(R.color.read_nigh_line); 
			textColor = getResources().getColor(R.color.read_night);
		} else {
			lineColor = getResources().getColor(R.color.read_day_line); 
			textColor = getResources().getColor(R.color.grey_dark_color);
		}
		
		// Three holders are made, each storing its row view, title, source and bottom line so they
		// can be filled later without further lookups.
		items = new ItemHolder[3];
		for (int i = 0; i < items.length; i++) {
			ItemHolder holder = items[i] = new ItemHolder();
			View view = holder.view = inflater.inflate(R.layout.list_info_item_img_zero, null);
			holder.titleView = (TextView) view.findViewById(R.id.list_info_item_tv_title);
			holder.sourceView = (TextView) view.findViewById(R.id.list_info_item_tv_source);
			holder.lineBottom = view.findViewById(R.id.list_info_item_line_bottom);
			
			addView(view);
			// Rows are added as GONE, so only the header shows until something makes a row
			// visible. Each row's click listener gets its index from 0 to 2.
			view.setVisibility(View.GONE);
			view.setOnClickListener(new ItemClickListener(this, i));
			holder.titleView.setTextColor(textColor);
			holder.lineBottom.setBackgroundColor(lineColor);
		}
	}
	
	protected final void openArticle(int position) {
		// With no data bound, a tap does nothing.
		if (data == null) return;
		
		AppState.cachedList = data.items;
		ActivityNavigator.openNewReaderMag(getContext(), position, null, null);
	}
}
