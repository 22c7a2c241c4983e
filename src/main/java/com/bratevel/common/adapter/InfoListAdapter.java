/*
 * Binds ListItemBean articles to list rows, using one of six layouts per item type: a title, a
 * source and date line, up to three lazily loaded pictures, an optional coloured tag and a bottom
 * divider. setData supplies the items and a map whose keys are the ids of read articles. getView
 * creates or recycles a row, resets what the previous item may have left shown, then fills the row
 * and greys the title of read items. Colours come from the day or night setting, read in
 * initColor. Each row's click goes through an ItemClickListener.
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
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for article rows. Each row's layout comes from its item's ListItemType ordinal, and
 * subclasses decide what a click opens through openReadJx.
 */
public abstract class InfoListAdapter extends BaseAdapter {

	/**
	 * Held by reference with no copy, so changes to the caller's list appear after
	 * notifyDataSetChanged; it stays null until setData, and getCount treats null as empty.
	 */
	private List allItembeans;
	/**
	 * Only containsKey is called on this, so just the keys (item aId values) matter; it starts as
	 * an empty map, so no title is greyed before setData.
	 */
	private Map recordMap = new HashMap();
	/**
	 * Passed along with each picture path to CommonUtils.getFileUrl to build the full image
	 * address.
	 */
	private String magId;
	private LayoutInflater inflater;

	/**
	 * Default tag background, written back onto recycled rows so that one item's bgColor or
	 * topBgColor does not carry over to the next item.
	 */
	private int tColor = 0x00000000;

	// 标题的默认颜色
	private int normalColor = 0x00000000;
	// 已读标题的颜色
	private int recordColor = 0x00000000;

	/**
	 * Divider colour applied to every row's bottom line except the hidden last one.
	 */
	private int lineColor = 0x00000000;

	/**
	 * Colours are read once here; initColor only updates the fields, so rows already on screen
	 * keep their old colours until they are bound again.
	 */
	public InfoListAdapter(Context context, String magId) {
		this.magId = magId;
		inflater = LayoutInflater.from(context);
		initColor(context);
	}

	/**
	 * isReadModel selects the night palette; the read-title colour is grey_light_color in both
	 * modes, and tColor does not depend on the mode.
	 */
	public void initColor(Context context) {
		if (AppPrefs.isReadModel(context)) {
			lineColor = context.getResources().getColor(R.color.read_nigh_line);
			normalColor = context.getResources().getColor(R.color.read_night);
			recordColor = context.getResources().getColor(
					R.color.grey_light_color);
		} else {
			lineColor = context.getResources().getColor(R.color.read_day_line);
			normalColor = context.getResources().getColor(
					R.color.grey_dark_color);
			recordColor = context.getResources().getColor(
					R.color.grey_light_color);
		}
		tColor = context.getResources().getColor(R.color.common_red_color);
	}

	/**
	 * Replaces the items and refreshes the list; a null recordMap keeps the previous map, so a
	 * caller can update only the items.
	 */
	public void setData(List allItembeans, Map recordMap) {
		this.allItembeans = allItembeans;
		if (recordMap != null) {
			this.recordMap = recordMap;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Unlike setData, this stores null as given and does not refresh; getView calls containsKey on
	 * the map, so it must be non-null whenever rows are bound.
	 */
	public void setRecordMap(Map recordMap) {
		this.recordMap = recordMap;
	}

	/**
	 * 获取图片地址
	 */
	private String getUrl(String picUrl) {
		// Every media path is resolved against magId here before it is handed to ImageHelper.
		return CommonUtils.getFileUrl(magId, picUrl);
	}

	@Override
	public int getCount() {
		return allItembeans == null ? 0 : allItembeans.size();

	}

	@Override
	public ListItemBean getItem(int position) {
		// Unchecked cast: the list must hold only ListItemBean objects, and position must be below
		// getCount.
		return (ListItemBean) allItembeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so ids do not tell rows apart; BaseAdapter reports hasStableIds
		// as false, so ListView does not rely on them.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every getItemViewType result to be below this count, so every
		// ListItemType ordinal used here must be under 10. Layouts exist only for types 0 to 4
		// and 9.
		return 10;
	}

	@Override
	public int getItemViewType(int position) {
		ListItemBean infoItem = getItem(position);
		// The row type equals the ordinal of ListItemType, so reordering that enum's constants
		// changes which layout a row gets.
		return infoItem.itemType.ordinal();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type picks both the layout when a row is created and which holder the bind code
		// below uses.
		final int type = getItemViewType(position);

		ListItemBean infoItem = getItem(position);

		// Only the holder for this row's type gets assigned; the rest stay null and are never
		// read, because all three switches branch on the same type.
		InfoViewHolder infoViewHolder_0 = null;
		InfoViewHolder infoViewHolder_1 = null;
		InfoViewHolder infoViewHolder_2 = null;
		InfoViewHolder infoViewHolder_3 = null;
		InfoViewHolder infoViewHolder_4 = null;
		InfoViewHolder infoViewHolder_9 = null;

		// New row: inflate the layout for this type, cache its views in a holder and keep the
		// holder as the view's tag so later recycles skip findViewById.
		if (convertView == null) {
			switch (type) {
			case 0:
				infoViewHolder_0 = new InfoViewHolder(this);
				convertView = inflater.inflate(R.layout.list_info_item_img_zero,
						null);
				convertView.setTag(infoViewHolder_0);

				infoViewHolder_0.tagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_tag);
				infoViewHolder_0.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				infoViewHolder_0.sourceView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source);
				infoViewHolder_0.sourceTagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source_tag);

				infoViewHolder_0.bottomLineView = convertView
						.findViewById(R.id.list_info_item_line_bottom);

				break;
			case 1:
				infoViewHolder_1 = new InfoViewHolder(this);
				convertView = inflater.inflate(R.layout.list_info_item_img_left,
						null);
				convertView.setTag(infoViewHolder_1);

				infoViewHolder_1.tagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_tag);
				infoViewHolder_1.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				infoViewHolder_1.sourceView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source);
				// Type 1's single picture goes in leftPicView; types 2 and 3 put theirs there too,
				// so every single-picture type binds through the same field.
				infoViewHolder_1.leftPicView = (ImageView) convertView
						.findViewById(R.id.list_info_item_pic_left);
				infoViewHolder_1.sourceTagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source_tag);
				infoViewHolder_1.bottomLineView = convertView
						.findViewById(R.id.list_info_item_line_bottom);

				break;
			case 2:
				infoViewHolder_2 = new InfoViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_info_item_img_right, null);
				convertView.setTag(infoViewHolder_2);

				infoViewHolder_2.tagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_tag);
				infoViewHolder_2.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				infoViewHolder_2.sourceView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source);
				// The right-hand picture is stored in leftPicView on purpose, to match the bind
				// code shared with types 1 and 3.
				infoViewHolder_2.leftPicView = (ImageView) convertView
						.findViewById(R.id.list_info_item_pic_right);
				infoViewHolder_2.sourceTagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source_tag);

				infoViewHolder_2.bottomLineView = convertView
						.findViewById(R.id.list_info_item_line_bottom);
				break;
			case 3:
				infoViewHolder_3 = new InfoViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_info_item_img_bottom, null);
				convertView.setTag(infoViewHolder_3);
				infoViewHolder_3.tagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_tag);
				infoViewHolder_3.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				infoViewHolder_3.sourceView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source);
				infoViewHolder_3.leftPicView = (ImageView) convertView
						.findViewById(R.id.list_info_item_pic_bottom);
				infoViewHolder_3.sourceTagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source_tag);
				infoViewHolder_3.bottomLineView = convertView
						.findViewById(R.id.list_info_item_line_bottom);
				break;
			case 4:
				infoViewHolder_4 = new InfoViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_info_item_img_three, null);
				convertView.setTag(infoViewHolder_4);
				infoViewHolder_4.tagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_tag);
				infoViewHolder_4.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				infoViewHolder_4.sourceView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source);
				infoViewHolder_4.leftPicView = (ImageView) convertView
						.findViewById(R.id.list_info_item_pic_left);
				infoViewHolder_4.centerPicView = (ImageView) convertView
						.findViewById(R.id.list_info_item_pic_center);
				infoViewHolder_4.rightPicView = (ImageView) convertView
						.findViewById(R.id.list_info_item_pic_right);
				infoViewHolder_4.sourceTagView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_source_tag);

				infoViewHolder_4.bottomLineView = convertView
						.findViewById(R.id.list_info_item_line_bottom);
				break;
			case 9:
				// Title-only layout: only titleView and bottomLineView are looked up, so tagView
				// and sourceTagView stay null here and the type-9 code never touches them.
				infoViewHolder_9 = new InfoViewHolder(this);
				convertView = inflater.inflate(
						R.layout.list_info_item_img_only_title, null);

				infoViewHolder_9.titleView = (TextView) convertView
						.findViewById(R.id.list_info_item_tv_title);
				infoViewHolder_9.bottomLineView = convertView
						.findViewById(R.id.list_info_item_line_bottom);
				convertView.setTag(infoViewHolder_9);

				break;
			default:
				break;
			}
		} else {
			// Recycled row: ListView passes back only views of the same type, so the tag holds a
			// holder with the matching fields. The previous item may have shown a tag or been the
			// last row with its divider hidden, so tags are hidden with their colour reset and the
			// divider is made visible again.
			switch (type) {
			case 0:
				infoViewHolder_0 = (InfoViewHolder) convertView.getTag();
				infoViewHolder_0.tagView.setVisibility(View.GONE);
				infoViewHolder_0.tagView.setBackgroundColor(tColor);
				infoViewHolder_0.sourceTagView.setVisibility(View.GONE);
				infoViewHolder_0.sourceTagView.setBackgroundColor(tColor);

				infoViewHolder_0.bottomLineView.setVisibility(View.VISIBLE);
				break;
			case 1:
				infoViewHolder_1 = (InfoViewHolder) convertView.getTag();
				infoViewHolder_1.tagView.setVisibility(View.GONE);
				infoViewHolder_1.tagView.setBackgroundColor(tColor);
				infoViewHolder_1.sourceTagView.setVisibility(View.GONE);
				infoViewHolder_1.sourceTagView.setBackgroundColor(tColor);

				infoViewHolder_1.bottomLineView.setVisibility(View.VISIBLE);
				break;
			case 2:
				infoViewHolder_2 = (InfoViewHolder) convertView.getTag();
				infoViewHolder_2.tagView.setVisibility(View.GONE);
				infoViewHolder_2.tagView.setBackgroundColor(tColor);
				infoViewHolder_2.sourceTagView.setVisibility(View.GONE);
				infoViewHolder_2.sourceTagView.setBackgroundColor(tColor);

				infoViewHolder_2.bottomLineView.setVisibility(View.VISIBLE);
				break;
			case 3:
				infoViewHolder_3 = (InfoViewHolder) convertView.getTag();
				infoViewHolder_3.tagView.setVisibility(View.GONE);
				infoViewHolder_3.tagView.setBackgroundColor(tColor);
				infoViewHolder_3.sourceTagView.setVisibility(View.GONE);
				infoViewHolder_3.sourceTagView.setBackgroundColor(tColor);

				infoViewHolder_3.bottomLineView.setVisibility(View.VISIBLE);
				break;
			case 4:
				infoViewHolder_4 = (InfoViewHolder) convertView.getTag();
				infoViewHolder_4.tagView.setVisibility(View.GONE);
				infoViewHolder_4.tagView.setBackgroundColor(tColor);

				infoViewHolder_4.sourceTagView.setVisibility(View.GONE);
				infoViewHolder_4.sourceTagView.setBackgroundColor(tColor);

				infoViewHolder_4.bottomLineView.setVisibility(View.VISIBLE);
				break;
			case 9:
				// Type 9 has no tag views, so only the divider needs restoring.
				infoViewHolder_9 = (InfoViewHolder) convertView.getTag();
				infoViewHolder_9.bottomLineView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		// The bind step is the same for every type: the title starts in the normal colour and is
		// switched to the read colour if the item's aId is in recordMap.
		switch (type) {
		// Type 0 has no picture; it binds text, tags and the divider only.
		case 0:

			infoViewHolder_0.titleView.setTextColor(normalColor);
			infoViewHolder_0.titleView.setText(infoItem.title);
			// The source line shows source followed directly by formattedDate, with no separator.
			infoViewHolder_0.sourceView.setText(infoItem.source + infoItem.formattedDate);

			// special takes precedence over topSpecial, so at most one of the two tags is shown.
			if (!TextUtils.isEmpty(infoItem.special)) {
				infoViewHolder_0.tagView.setText(infoItem.special);
				infoViewHolder_0.tagView.setVisibility(View.VISIBLE);
				// Only the tag that is shown gets an item colour; the other tag keeps tColor from
				// the reset above.
				infoViewHolder_0.tagView.setBackgroundColor(infoItem.bgColor);
			} else if (!TextUtils.isEmpty(infoItem.topSpecial)) {
				infoViewHolder_0.sourceTagView.setVisibility(View.VISIBLE);
				infoViewHolder_0.sourceTagView.setText(infoItem.topSpecial);
				infoViewHolder_0.sourceTagView.setBackgroundColor(infoItem.topBgColor);
			}

			// This runs after the normal colour has been set, so a recycled row whose old item was
			// read turns back to normalColor when its new item is unread.
			if (recordMap.containsKey(infoItem.aId)) {
				infoViewHolder_0.titleView.setTextColor(recordColor);
			}

			// The divider is hidden only on the last row of a list with two or more rows. For
			// example, with getCount 5, position 4 hides it and positions 0 to 3 colour it; with
			// getCount 1, position 0 keeps it.
			if (position != getCount() - 1 || getCount() <= 1) {
				infoViewHolder_0.bottomLineView.setBackgroundColor(lineColor);
			} else {
				infoViewHolder_0.bottomLineView.setVisibility(View.GONE);
			}
			break;
		case 1:
			infoViewHolder_1.titleView.setTextColor(normalColor);
			infoViewHolder_1.titleView.setText(infoItem.title);
			infoViewHolder_1.sourceView.setText(infoItem.source + infoItem.formattedDate);
			// Types 1 to 3 need at least one entry in media, and type 4 needs three.
			ImageHelper.displayImageLazy(infoViewHolder_1.leftPicView,
					getUrl(infoItem.media.get(0).url));

			if (!TextUtils.isEmpty(infoItem.special)) {
				infoViewHolder_1.tagView.setVisibility(View.VISIBLE);
				infoViewHolder_1.tagView.setBackgroundColor(infoItem.bgColor);
				infoViewHolder_1.tagView.setText(infoItem.special);
			} else if (!TextUtils.isEmpty(infoItem.topSpecial)) {
				infoViewHolder_1.sourceTagView.setVisibility(View.VISIBLE);
				infoViewHolder_1.sourceTagView.setText(infoItem.topSpecial);
				infoViewHolder_1.sourceTagView.setBackgroundColor(infoItem.topBgColor);
			}

			if (recordMap.containsKey(infoItem.aId)) {
				infoViewHolder_1.titleView.setTextColor(recordColor);
			}

			if (position != getCount() - 1 || getCount() <= 1) {
				infoViewHolder_1.bottomLineView.setBackgroundColor(lineColor);
			} else {
				infoViewHolder_1.bottomLineView.setVisibility(View.GONE);
			}
			break;
		case 2:
			infoViewHolder_2.titleView.setTextColor(normalColor);
			infoViewHolder_2.titleView.setText(infoItem.title);
			infoViewHolder_2.sourceView.setText(infoItem.source + infoItem.formattedDate);
			ImageHelper.displayImageLazy(infoViewHolder_2.leftPicView,
					getUrl(infoItem.media.get(0).url));

			if (!TextUtils.isEmpty(infoItem.special)) {
				infoViewHolder_2.tagView.setVisibility(View.VISIBLE);
				infoViewHolder_2.tagView.setText(infoItem.special);
				infoViewHolder_2.tagView.setBackgroundColor(infoItem.bgColor);
			} else if (!TextUtils.isEmpty(infoItem.topSpecial)) {
				infoViewHolder_2.sourceTagView.setVisibility(View.VISIBLE);
				infoViewHolder_2.sourceTagView.setText(infoItem.topSpecial);
				infoViewHolder_2.sourceTagView.setBackgroundColor(infoItem.topBgColor);
			}

			if (recordMap.containsKey(infoItem.aId)) {
				infoViewHolder_2.titleView.setTextColor(recordColor);
			}

			if (position != getCount() - 1 || getCount() <= 1) {
				infoViewHolder_2.bottomLineView.setBackgroundColor(lineColor);
			} else {
				infoViewHolder_2.bottomLineView.setVisibility(View.GONE);
			}
			break;
		case 3:
			infoViewHolder_3.titleView.setTextColor(normalColor);

			infoViewHolder_3.titleView.setText(infoItem.title);
			infoViewHolder_3.sourceView.setText(infoItem.source + infoItem.formattedDate);
			ImageHelper.displayImageLazy(infoViewHolder_3.leftPicView,
					getUrl(infoItem.media.get(0).url));

			if (!TextUtils.isEmpty(infoItem.special)) {
				infoViewHolder_3.tagView.setVisibility(View.VISIBLE);
				infoViewHolder_3.tagView.setText(infoItem.special);
				infoViewHolder_3.tagView.setBackgroundColor(infoItem.bgColor);
			} else if (!TextUtils.isEmpty(infoItem.topSpecial)) {
				infoViewHolder_3.sourceTagView.setVisibility(View.VISIBLE);
				infoViewHolder_3.sourceTagView.setText(infoItem.topSpecial);
				infoViewHolder_3.sourceTagView.setBackgroundColor(infoItem.topBgColor);
			}

			if (recordMap.containsKey(infoItem.aId)) {
				infoViewHolder_3.titleView.setTextColor(recordColor);
			}

			if (position != getCount() - 1 || getCount() <= 1) {
				infoViewHolder_3.bottomLineView.setBackgroundColor(lineColor);
			} else {
				infoViewHolder_3.bottomLineView.setVisibility(View.GONE);
			}
			break;
		case 4:
			infoViewHolder_4.titleView.setTextColor(normalColor);
			infoViewHolder_4.titleView.setText(infoItem.title);
			infoViewHolder_4.sourceView.setText(infoItem.source + infoItem.formattedDate);

			// Pictures 0, 1 and 2 fill the left, centre and right views in that order.
			ImageHelper.displayImageLazy(infoViewHolder_4.leftPicView,
					getUrl(infoItem.media.get(0).url));
			ImageHelper.displayImageLazy(infoViewHolder_4.centerPicView,
					getUrl(infoItem.media.get(1).url));
			ImageHelper.displayImageLazy(infoViewHolder_4.rightPicView,
					getUrl(infoItem.media.get(2).url));

			if (!TextUtils.isEmpty(infoItem.special)) {
				infoViewHolder_4.tagView.setVisibility(View.VISIBLE);
				infoViewHolder_4.tagView.setText(infoItem.special);
				infoViewHolder_4.tagView.setBackgroundColor(infoItem.bgColor);
			} else if (!TextUtils.isEmpty(infoItem.topSpecial)) {
				infoViewHolder_4.sourceTagView.setVisibility(View.VISIBLE);
				infoViewHolder_4.sourceTagView.setText(infoItem.topSpecial);
				infoViewHolder_4.sourceTagView.setBackgroundColor(infoItem.topBgColor);
			}

			if (recordMap.containsKey(infoItem.aId)) {
				infoViewHolder_4.titleView.setTextColor(recordColor);
			}

			if (position != getCount() - 1 || getCount() <= 1) {
				infoViewHolder_4.bottomLineView.setBackgroundColor(lineColor);
			} else {
				infoViewHolder_4.bottomLineView.setVisibility(View.GONE);
			}
			break;
		case 9:
			// Title-only rows get just the title colour, the read check and the divider; there is
			// no source line or tag.
			infoViewHolder_9.titleView.setTextColor(normalColor);
			infoViewHolder_9.titleView.setText(infoItem.title);

			if (recordMap.containsKey(infoItem.aId)) {
				infoViewHolder_9.titleView.setTextColor(recordColor);
			}

			if (position != getCount() - 1 || getCount() <= 1) {
				infoViewHolder_9.bottomLineView.setBackgroundColor(lineColor);
			} else {
				infoViewHolder_9.bottomLineView.setVisibility(View.GONE);
			}
			break;
		default:
			break;

		}

		// A new listener is made on every bind and captures this item and position, so a recycled
		// row never opens the item it showed before.
		convertView.setOnClickListener(new ItemClickListener(this, infoItem, position));
		return convertView;

	}

	/**
	 * Called from ItemClickListener on the UI thread with the bound item and its adapter position.
	 */
	protected abstract void openReadJx(ListItemBean itemInfoBean, int position);

}
