/*
 * Feeds a ListView with ListItemBean rows, choosing one of three layouts by each item's itemType
 * ordinal and reusing inflated rows through ViewHolder tags. Rows appear only after updateData
 * supplies a list. That list is used for counting and binding, and a second list keeps only the
 * items with a non-null aId. Each bound row gets an ItemClickListener2, which calls back into the
 * open methods here. Those methods put the chosen data into AppState fields before
 * ActivityNavigator starts the next screen.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表 adapter
 */
public final class InfoListAdapter2 extends BaseAdapter {

	/**
	 * Full list as passed to updateData; getCount, getItem and getView index into it, so row
	 * positions refer to this list.
	 */
	private List items;
	/**
	 * Items with a non-null aId, in the same order; reader positions and AppState.cachedList come
	 * from this list, so an index here can differ from the row position when some items lack an
	 * aId.
	 */
	private List visibleItems;
	private Context context;
	private LayoutInflater inflater;
	private int redColor = 0;
	private int displayType;
	/**
	 * Keys are article aIds; a row whose aId is a key shows its title in the read colour. Values
	 * are not read here.
	 */
	private Map readItems;

	private int navMode = 0;
	/**
	 * Colours are fixed once in the constructor from the read-mode preference and are not
	 * refreshed afterwards.
	 */
	private int titleColor = 0, readedColor = 0, lineColor = 0;

	public InfoListAdapter2(Context context) {
		this.readItems = new HashMap();
		this.context = context;

		this.navMode = 0;
		this.inflater = LayoutInflater.from(context);
		// Night palette when AppPrefs.isReadModel is true, day palette otherwise.
		if (AppPrefs.isReadModel(context)) {
			this.lineColor = context.getResources().getColor(
					R.color.read_nigh_line);
			this.titleColor = context.getResources()
					.getColor(R.color.read_night);
			this.readedColor = context.getResources().getColor(
					R.color.readed_color_night);
		} else {
			this.lineColor = context.getResources().getColor(
					R.color.read_day_line);
			this.titleColor = context.getResources().getColor(
					R.color.grey_dark_color);
			this.readedColor = context.getResources().getColor(
					R.color.readed_color_day);
		}
		this.redColor = context.getResources().getColor(
				R.color.common_red_color);
	}

	/**
	 * Rebuilds visibleItems and refreshes the list. A null items list leaves visibleItems as it
	 * was, and a null readItems keeps the current map.
	 */
	public final void updateData(List items, Map readItems, int displayType) {
		this.items = items;
		if (this.items != null) {
			visibleItems = new ArrayList();
			for (int i = 0; i < this.items.size(); i++) {
				// Every element must be a ListItemBean, or this cast throws.
				if (((ListItemBean) this.items.get(i)).aId != null) {

					this.visibleItems.add((ListItemBean) this.items.get(i));
				}
			}
		}
		this.displayType = displayType;
		if (readItems != null) {
			this.readItems = readItems;
		}
		notifyDataSetChanged();
	}

	public final void setReadItems(Map readedItems) {
		this.readItems = readedItems;
	}

	/**
	 * Copies title and media into a new RankBean and publishes it as AppState.currentColumn before
	 * opening the image reader, because the navigation call itself carries no item data.
	 */
	protected final void openArticle(ListItemBean rankBean) {
		RankBean column = new RankBean();
		column.title = rankBean.title;
		column.items = rankBean.media;
		AppState.currentColumn = column;
		ActivityNavigator.openImageRead(context, true, false);
	}

	protected final void openSectionWithMode(ListItemBean rankBean) {
		if (rankBean.aId != null) {
			// The index is looked up in visibleItems, the same list handed over through
			// AppState.cachedList, so it points into the list the reader receives.
			int position = indexOfItem(rankBean, this.visibleItems);
			AppState.cachedList = this.visibleItems;
			int pageCode = 0;
			// pageCode is 2 only when navMode is 2, otherwise 0.
			if (this.navMode == 2) {
				pageCode = 2;
			}
			ActivityNavigator.openNewReader(context, position, pageCode, null);
		}
	}

	protected final void openSectionAt(ListItemBean rankBean) {
		if (rankBean.aId != null) {
			int position = indexOfItem(rankBean, this.visibleItems);
			AppState.cachedList = this.visibleItems;
			// Same as openSectionWithMode but passes the item's own pageCode.
			ActivityNavigator.openNewReader(context, position, rankBean.pageCode, null);
		}
	}

	protected final void openLink(ListItemBean listItemBean) {
		ActivityNavigator.openUrlInBrowser(context, listItemBean.appUrl);
	}

	protected final void openWebLink(ListItemBean listItemBean) {
		// Does nothing for a null or empty url; a needLogin value of 1 becomes true.
		if (!TextUtils.isEmpty(listItemBean.url)) {
			ActivityNavigator.openBrowseOrQuestionnaire(context,
					listItemBean.url, listItemBean.needLogin == 1, listItemBean.title);
		}
	}

	/**
	 * Linear scan comparing aId with equals; every element's aId must be non-null, which
	 * visibleItems holds. Returns the first match, or 0 when nothing matches, so an unknown item
	 * opens at the first entry. Example: aIds a, b, c and target b give 1.
	 */
	private static int indexOfItem(ListItemBean rankBean, List items) {
		int index = 0;
		for (Iterator localIterator = items.iterator(); localIterator.hasNext();) {
			if (((ListItemBean) localIterator.next()).aId
					.equals(rankBean.aId)) {
				return index;
			}
			index++;
		}
		return 0;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}
	
	private ListItemBean itemAt(int position) {
		return (ListItemBean) this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports 0; nothing here relies on item ids.
		return 0;
	}

    @Override
    public final int getViewTypeCount() {
        // Must exceed every itemType ordinal returned by getItemViewType, because ListView uses
        // the type as an index into its recycler.
        return 13;
    }

	@Override
    public final int getItemViewType(int position) {
        return itemAt(position).itemType.ordinal();
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder1 = null;
		ViewHolder holder2 = null;
		ViewHolder holder3 = null;

		// ListView hands back a convertView only from rows of this same view type, so its tag
		// holds a ViewHolder built for the matching layout.
		final int itemType = getItemViewType(position);
		ListItemBean listItemBean = itemAt(position);
		if (convertView == null) {
			// Types 1 to 4 use the left-image layout with summary and image views, 12 uses a
			// title-only layout, and every other type uses the layout without image.
			switch (itemType) {
			case 1:
			case 2:
			case 3:
			case 4:
				holder2 = new ViewHolder(this);
				convertView = inflater.inflate(R.layout.list_info_item_img_left,
						null);
				holder2.tagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_tag);
				holder2.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				holder2.summaryView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_zhaiyao);
				holder2.sourceView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source);
				holder2.imageView = (ImageView) convertView
						.findViewById(R.id.list_info_item_pic_left);
				holder2.sourceTagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source_tag);
				holder2.bottomLine = convertView
						.findViewById(R.id.list_info_item_line_bottom);
				convertView.setTag(holder2);
				holder1 = null;
				holder3 = null;
				break;
			case 12:
				holder3 = new ViewHolder(this);
				// The title-only layout is picked by displayType at inflate time; recycled rows
				// keep whichever variant they were inflated with.
				if (this.displayType == 2){ 
					convertView = inflater.inflate(
							R.layout.list_topic_item_title_artical, null);
					}else
						convertView = inflater.inflate(
							R.layout.list_topic_item_title_info, null);
				
				
				holder3.titleView = (TextView) convertView
						.findViewById(R.id.list_topic_item_title_tv);
				convertView.setTag(holder3);
				holder1 = null;
				holder2 = null;
				break;
			default:
				holder1 = new ViewHolder(this);
				convertView = inflater.inflate(R.layout.list_info_item_img_zero,
						null);
				holder1.tagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_tag);
				holder1.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				holder1.sourceView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source);
				holder1.sourceTagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source_tag);
				holder1.bottomLine = convertView
						.findViewById(R.id.list_info_item_line_bottom);
				convertView.setTag(holder1);
				holder2 = null;
				holder3 = null;
				break;
			}
		} else {
			switch (itemType) {
			case 1:
			case 2:
			case 3:
			case 4:
				holder2 = (ViewHolder) convertView.getTag();
				// A recycled row may still show the tag, summary, source tag or hidden line of its
				// previous item, so these are reset before binding.
				holder2.tagView.setVisibility(View.GONE);
				holder2.summaryView.setVisibility(View.GONE);
				holder2.tagView.setBackgroundColor(redColor);
				holder2.sourceTagView.setVisibility(View.GONE);
				holder2.sourceTagView.setBackgroundColor(redColor);
				holder2.bottomLine.setVisibility(View.VISIBLE);
				// Restores two title lines, since an earlier item with a summary cut it to one.
				holder2.titleView.setMaxLines(2);
				holder3 = null;
				holder1 = null;
				break;
			case 12:
				holder3 = (ViewHolder) convertView.getTag();
				holder2 = null;
				holder1 = null;
				break;
			default:
				holder1 = (ViewHolder) convertView.getTag();
				holder1.tagView.setVisibility(View.GONE);
				holder1.tagView.setBackgroundColor(redColor);
				holder1.sourceTagView.setVisibility(View.GONE);
				holder1.sourceTagView.setBackgroundColor(redColor);
				holder1.bottomLine.setVisibility(View.VISIBLE);
				holder2 = null;
				holder3 = null;
				break;
			}
		}

		switch (itemType) {
		case 1:
		case 2:
		case 3:
		case 4:
			holder2.titleView.setTextColor(titleColor);
			holder2.titleView.setText(listItemBean.title);
			holder2.sourceView.setText(new StringBuilder(
					String.valueOf(listItemBean.source)).append(
					listItemBean.formattedDate).toString());
			// Loads the first media entry's url lazily; media must hold at least one element for
			// these types.
			ImageHelper.displayImageLazy(holder2.imageView,listItemBean.media.get(0).url);

			// Only one label is shown: special takes precedence over topSpecial.
			if (!TextUtils.isEmpty(listItemBean.special)) {
				holder2.tagView.setVisibility(View.VISIBLE);
				holder2.tagView.setBackgroundColor(listItemBean.bgColor);
				holder2.tagView.setText(listItemBean.special);
			} else if (!TextUtils.isEmpty(listItemBean.topSpecial)) {
				holder2.sourceTagView.setVisibility(View.VISIBLE);
				holder2.sourceTagView.setText(listItemBean.topSpecial);
				holder2.sourceTagView.setBackgroundColor(listItemBean.topBgColor);
			}
			// A summary shrinks the title to one line to make room for it.
			if (!TextUtils.isEmpty(listItemBean.summary)) {
				holder2.titleView.setMaxLines(1);
				holder2.summaryView.setVisibility(View.VISIBLE);
				holder2.summaryView.setText(listItemBean.summary);
			}
			holder2.sourceView.setTextColor(readedColor);
			holder2.summaryView.setTextColor(readedColor);
			// Read items switch to the read colour; others keep titleColor set above.
			if (this.readItems.containsKey(listItemBean.aId)) {
				holder2.titleView.setTextColor(readedColor);
			}
			// Hides the separator on the last row when there are two or more rows: with 5 rows,
			// position 4 hides it, while a single row keeps its line.
			if (position == getCount() - 1 && getCount() > 1) {
				holder2.bottomLine.setVisibility(View.GONE);
			} else {
				holder2.bottomLine.setBackgroundColor(lineColor);
			}
			break;
		case 12:
			holder3.titleView.setTextColor(titleColor);
			holder3.titleView.setText(listItemBean.title);
			break;
		default:
			holder1.titleView.setTextColor(titleColor);
			holder1.titleView.setText(listItemBean.title);
			holder1.sourceView.setText(new StringBuilder(
					String.valueOf(listItemBean.source)).append(
					listItemBean.formattedDate).toString());
			if (!TextUtils.isEmpty(listItemBean.special)) {
				holder1.tagView.setText(listItemBean.special);
				holder1.tagView.setVisibility(View.VISIBLE);
				holder1.tagView.setBackgroundColor(listItemBean.bgColor);
			} else if (!TextUtils.isEmpty(listItemBean.topSpecial)) {
				holder1.sourceTagView.setVisibility(View.VISIBLE);
				holder1.sourceTagView.setText(listItemBean.topSpecial);
				holder1.sourceTagView.setBackgroundColor(listItemBean.topBgColor);
			}
			holder1.sourceView.setTextColor(readedColor);
			if (this.readItems.containsKey(listItemBean.aId)) {
				holder1.titleView.setTextColor(readedColor);
			}
			if (position == getCount() - 1 && getCount() > 1) {
				holder1.bottomLine.setVisibility(View.GONE);
			} else {
				holder1.bottomLine.setBackgroundColor(lineColor);
			}
			break;
		}

		// A fresh listener on each bind ties the click to the item now shown, not to the one the
		// recycled view held before.
		convertView.setOnClickListener(new ItemClickListener2(this, listItemBean, position));
		return convertView;
	}

}
