/*
 * Backs a ListView of feed rows built from an ArticleInfoBean. setData flattens three things into
 * one row list: an optional weather header row, an optional block row for the first section
 * profile, and the feed items. getView turns each row into one of twelve layouts, chosen by the
 * ordinal of the row's item type. It either inflates a layout and stores a holder, or takes a
 * recycled view and resets what binding only switches on, then fills the row with text, images,
 * theme colors and a click listener. The open methods find the tapped item's index in a list,
 * store that list in AppState and hand off to ActivityNavigator.
 */
package com.bratevel.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.common.bean.ArticleInfoBean;
import com.bratevel.common.bean.ExtraInfoBean;
import com.bratevel.common.bean.ListItemBean;
import com.bratevel.common.bean.ListItemSubMediaBean;
import com.bratevel.common.bean.ListItemType;
import com.bratevel.common.bean.ProfileBean;
import com.bratevel.common.bean.RankBean;
import com.bratevel.common.foshan.view.MyFoshanLinearLaout;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.common.util.AppState;
import com.bratevel.common.view.MyInforTopRelativeLayout;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every holder and click-listener object this adapter creates receives the adapter itself in its
 * constructor.
 */
public final class InfoListAdapter3 extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;

	/**
	 * Only openReaderAt reads this: a value of 2 opens the reader in mode 2, any other value opens
	 * it in mode 0.
	 */
	private int displayMode = 0;
	/**
	 * Read item ids keyed by aId. Only key presence is checked, to draw a title in readColor and
	 * to hand to the block view. setData (when given a non-null map) and setReadIds replace the
	 * whole map.
	 */
	private Map readItemIds = new HashMap();

	// colors may change dynamically with theme
	private int titleColor = 0;
	private int readColor = 0;
	private int lineColor = 0;
	/**
	 * The red color is the same in both themes. Recycled rows reset their tag backgrounds to it
	 * before the bound item sets its own color.
	 */
	private int redColor = 0;

	/**
	 * Rows in display order: the synthetic header row, the synthetic block row, then the feed
	 * items. It stays null until setData builds it, and while null getCount reports 0.
	 */
	private List items;
	/**
	 * When non-null, the open methods look items up here instead of in articleList's typed lists.
	 */
	private List filteredItems = null;

	/**
	 * Passed through to the navigation calls as the channel argument.
	 */
	private String channelTag;
	private ArticleInfoBean articleList;

	/**
	 * Weather data bound into the header row. Its target field decides whether the header row gets
	 * a click listener.
	 */
	ExtraInfoBean headerBean;
	/**
	 * First section profile, bound into the block row by getView.
	 */
	private ProfileBean foshanBlock;

	/**
	 * Linear scan that compares aId with equals and returns the index of the first match. When no
	 * id matches it returns 0. A list element whose aId is null throws. Example: ids [a, b, c]
	 * searched for b gives 1.
	 */
	private static int findIndex(ListItemBean item, List list) {
		int i = 0;
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			if (((ListItemBean) iterator.next()).aId.equals(item.aId)) {
				return i;
			}
			i++;
		}
		return 0;
	}

	/**
	 * Unchecked cast from the raw list; position must be below getCount.
	 */
	private ListItemBean itemAt(int pos) {
		return (ListItemBean) items.get(pos);
	}

	public InfoListAdapter3(Context context, int displayMode) {

		this.context = context;
		this.displayMode = displayMode;

		inflater = LayoutInflater.from(context);
		// Colors must be loaded before the first getView, since every bind step reads them.
		applyTheme(context);
	}

	private void applyTheme(Context context) {
		
		// Read model selects the night palette for lines, titles and read text; otherwise the day
		// palette is used.
		if (AppPrefs.isReadModel(context)) {

			lineColor = context.getResources().getColor(R.color.read_nigh_line);
			titleColor = context.getResources().getColor(R.color.read_night);
			readColor = context.getResources().getColor(R.color.readed_color_night);
		} else {
			lineColor = context.getResources().getColor(R.color.read_day_line);
			titleColor = context.getResources().getColor(R.color.grey_dark_color);
			readColor = context.getResources().getColor(R.color.readed_color_day);
		}
		redColor = context.getResources().getColor(R.color.common_red_color);
	}

	/**
	 * Sets the image width to the screen width minus a dimension margin, and the height to that
	 * width divided by 2.6666667 (about 8:3). Example: a 1080 px screen with a 60 px margin gives
	 * 1020 x 382, because 1020 / 2.6666667 is 382.5, truncated.
	 */
	private void fitImage(ImageView imgView) {
		Resources res = context.getResources();
		float screenWidth = res.getDisplayMetrics().widthPixels - res.getDimension(R.dimen.sub_pic_guanggao);

		int height = (int) (screenWidth / 2.6666667f);

		// The image's layout params are replaced outright, so margins or weights from the layout
		// file are dropped.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) screenWidth, height);
		imgView.setLayoutParams(params);
	}

	/**
	 * Call after the day or night setting changes: colors are re-read first, then
	 * notifyDataSetChanged rebinds the visible rows with them.
	 */
	public void refresh() {
		applyTheme(context);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the rows and notifies the list. Null data leaves items null, so the list shows
	 * nothing. A null readItemMap keeps the previous read ids.
	 */
	public void setData(ArticleInfoBean data, Map readItemMap, String tag) {

		items = null;
		articleList = data;
		channelTag = tag;

		if (articleList != null) {

			items = new ArrayList();

			// format header
			if (articleList.weather != null) {

				// getView binds the header from this field, not from the row item, so it must be
				// set before the row is added.
				headerBean = articleList.weather;

				// Synthetic header row. getView uses only its item type and never reads its title
				// or code.
				ListItemBean headerItem = new ListItemBean();
				headerItem.title = AppPrefs.getLocationText(context);
				headerItem.code = 111;
				headerItem.itemType = ListItemType.ItemTypeNoTop;

				items.add(headerItem);
			}

			// format foshan block
			if (articleList.sections != null && articleList.sections.size() > 0) {

				// Only the first profile in sections is bound. It gets a row only when its
				// type is 11.
				foshanBlock = (ProfileBean) articleList.sections.get(0);
				if (foshanBlock.type == 11) {
					// Like the header row, getView draws this row from foshanBlock rather than
					// from the item's fields.
					ListItemBean headerItem = new ListItemBean();
					headerItem.title = AppPrefs.getLocationText(context);
					headerItem.code = 112;
					headerItem.itemType = ListItemType.ItemTypeFoshan;

					items.add(headerItem);
				}
			}

			// add normal items
			if (articleList.items != null) {
				// Feed items follow the synthetic rows, so a feed item's row position is shifted
				// by 0, 1 or 2.
				items.addAll(articleList.items);
			}

		}
		
		// read item ids
		if (readItemMap != null) {
			readItemIds = readItemMap;
		}

		notifyDataSetChanged();
	}

	/**
	 * Swaps the read-id map without notifying the list, so new read colors appear only when rows
	 * are next bound.
	 */
	public void setReadIds(Map readMaap) {
		readItemIds = readMaap;
	}

	// ----------------------------------------------------- Handle list block
	// clicks

	protected final void openReaderAt(ListItemBean item) {

		// The position is found in the same list that goes into AppState.cachedList, so the index
		// the reader receives matches that list.
		int pos = 0;
		int openMode = 0;

		if (filteredItems != null) {

			pos = findIndex(item, filteredItems);
			AppState.cachedList = filteredItems;

		} else {
			pos = findIndex(item, articleList.typeOneItems);
			AppState.cachedList = articleList.typeOneItems;
		}

		// display mode 2 opens the reader in mode 2, every other mode in mode 0
		if (displayMode == 2) {

			openMode = 2;
		}
		ActivityNavigator.openNewReader(context, pos, openMode, channelTag);
	}

	/**
	 * Opens the magazine reader with item.magazineId. The position is looked up in filteredItems
	 * when set, otherwise in typeSevenItems, and that list is cached in AppState.
	 */
	protected final void openReaderFromPosition(ListItemBean item) {

		int pos;

		if (filteredItems != null) {

			pos = findIndex(item, filteredItems);
			AppState.cachedList = filteredItems;
		} else {
			// Same lookup as openReaderAt, but against typeSevenItems. An id that is not found
			// opens entry 0.
			pos = findIndex(item, articleList.typeSevenItems);
			AppState.cachedList = articleList.typeSevenItems;
		}

		ActivityNavigator.openNewReaderMag(context, pos, item.magazineId, null);
	}

	/**
	 * Opens a second screen for the item's articleId under the current channel, always passing 11
	 * as the last argument.
	 */
	protected final void openSecondFragment(ListItemBean item) {

		ActivityNavigator.openSecondFragmentWithId(context, item.articleId, channelTag, 11);
	}

	/**
	 * index is forwarded unchanged together with the item's aId and title.
	 */
	protected final void openZhuantiItem(ListItemBean item, int index) {

		ActivityNavigator.openZhuanti(context, item.aId, item.title, index, channelTag);
	}

	/**
	 * Wraps the item's title and media in a RankBean and stores it in AppState.currentColumn. This
	 * must happen before openImageRead is called.
	 */
	protected final void openImageReader(ListItemBean item) {

		RankBean column = new RankBean();
		column.title = item.title;
		column.items = item.media;

		AppState.currentColumn = column;
		ActivityNavigator.openImageRead(context, true, false);
	}

	/**
	 * Uses the item's appUrl, not its url.
	 */
	protected final void openLink(ListItemBean item) {

		ActivityNavigator.openUrlInBrowser(context, item.appUrl);
	}

	/**
	 * Does nothing when url is null or empty. needLogin equal to 1 is passed as true, any other
	 * value as false.
	 */
	protected final void openBrowseOrLink(ListItemBean item) {

		if (!TextUtils.isEmpty(item.url)) {

			ActivityNavigator.openBrowseOrQuestionnaire(context, item.url, item.needLogin == 1, item.title);

		}
	}

	// ------------------------------------- adapter methods

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// A ListView requires getItemViewType to return values from 0 to this count minus 1.
		// getView handles types 0 through 11, so any new ListItemType constant needs this raised.
		return 12;
	}

	@Override
	public int getItemViewType(int position) {
		return itemAt(position).itemType.ordinal();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each path below sets only the holder that matches the view type, and the bind switch
		// reads that same holder.
		View resultView = convertView;

		InfoItemHolder holder = null;
		InforTopHolder weatherHolder = null;
		FoshanHolder foshanHolder = null;

		// view types are the ordinals of ListItemType; 10 is the header, 11 the foshan block
		int viewType = getItemViewType(position);
		// For the header and block rows, itemBean is fetched but not read.
		final ListItemBean itemBean = itemAt(position);

		// A null convertView means inflating a fresh layout and wiring a new holder; otherwise the
		// holder stored in the view's tag is reused.
		if (resultView == null) {

			switch (viewType) {
				case 0:
					holder = new InfoItemHolder(this);
					// Inflating with a null parent means the root's layout params from the XML are
					// not applied.
					resultView = inflater.inflate(R.layout.list_info_item_img_zero, null);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.sourceTagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source_tag);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					// The holder is stored as the tag so a recycled view can be rebound without
					// repeating the findViewById calls.
					resultView.setTag(holder);
					break;

				case 1:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_img_left, null);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.summaryView = (TextView) resultView.findViewById(R.id.list_info_item_tv_zhaiyao);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_left);
					holder.sourceTagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source_tag);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;

				case 2:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_img_right, null);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_right);
					holder.sourceTagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source_tag);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;

				case 3:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_img_bottom, null);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_bottom);
					holder.sourceTagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source_tag);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;

				case 8:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_img_photo, null);
					// The photo layout holds three side-by-side images plus one bottom image;
					// binding shows either the trio or the bottom image.
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_left);
					holder.secondImageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_center);
					holder.thirdImageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_right);
					holder.bottomImageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_bottom);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.phoneLayout = resultView.findViewById(R.id.list_info_item_phone_ll);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;

				case 9:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_img_only_title, null);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;

				case 10:
					weatherHolder = new InforTopHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_img_no_top, null);
					weatherHolder.topLayout = (MyInforTopRelativeLayout) resultView.findViewById(R.id.list_info_item_img_no_top_main_rl);
					resultView.setTag(weatherHolder);
					break;

				case 11:
					foshanHolder = new FoshanHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_foshan, null);
					foshanHolder.foshanView = (MyFoshanLinearLaout) resultView.findViewById(R.id.list_info_item_foshan_ll_foshan);
					resultView.setTag(foshanHolder);
					break;
				case 7:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_duanzi, null);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.contentView = (TextView) resultView.findViewById(R.id.list_info_item_tv_content);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					// In this layout imageView is the share button and secondImageView is the
					// content picture.
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_iv_share);
					holder.secondImageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_bottom);
					resultView.setTag(holder);
					break;
				case 5:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_app, null);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.sourceTagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source_tag);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_bottom);
					holder.summaryView = (TextView) resultView.findViewById(R.id.list_info_item_tv_zhaiyao);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;

				case 6:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_banner, null);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_bottom);
					holder.sourceTagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source_tag);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;
				case 4:
					holder = new InfoItemHolder(this);
					resultView = inflater.inflate(R.layout.list_info_item_img_three, null);
					holder.tagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_tag);
					holder.titleView = (TextView) resultView.findViewById(R.id.list_info_item_tv_title);
					holder.sourceView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source);
					holder.sourceTagView = (TextView) resultView.findViewById(R.id.list_info_item_tv_source_tag);
					holder.imageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_left);
					holder.secondImageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_center);
					holder.thirdImageView = (ImageView) resultView.findViewById(R.id.list_info_item_pic_right);
					holder.bottomLine = resultView.findViewById(R.id.list_info_item_line_bottom);
					resultView.setTag(holder);
					break;
				default:
					break;
			}

		} else {

			// Binding below only switches tags, summaries and pictures on, or hides a divider. So
			// every part it may change is reset here. Without this step a reused row would keep
			// the previous item's tag, summary or hidden bottom line.
			switch (viewType) {
				case 0:

					holder = (InfoItemHolder) resultView.getTag();
					holder.tagView.setVisibility(View.GONE);
					holder.tagView.setBackgroundColor(redColor);
					holder.sourceTagView.setVisibility(View.GONE);
					holder.sourceTagView.setBackgroundColor(redColor);
					holder.bottomLine.setVisibility(View.VISIBLE);
					break;

				case 1:

					holder = (InfoItemHolder) resultView.getTag();
					holder.tagView.setVisibility(View.GONE);
					holder.summaryView.setVisibility(View.GONE);
					holder.tagView.setBackgroundColor(redColor);
					holder.sourceTagView.setVisibility(View.GONE);
					holder.sourceTagView.setBackgroundColor(redColor);
					holder.bottomLine.setVisibility(View.VISIBLE);
					// Restores two title lines, since binding cuts the title to one line when a
					// summary is shown.
					holder.titleView.setMaxLines(2);
					break;

				case 2:

					holder = (InfoItemHolder) resultView.getTag();
					holder.tagView.setVisibility(View.GONE);
					holder.tagView.setBackgroundColor(redColor);
					holder.sourceTagView.setVisibility(View.GONE);
					holder.sourceTagView.setBackgroundColor(redColor);
					holder.bottomLine.setVisibility(View.VISIBLE);
					break;

				case 3:

					holder = (InfoItemHolder) resultView.getTag();
					holder.tagView.setVisibility(View.GONE);
					holder.tagView.setBackgroundColor(redColor);
					holder.sourceTagView.setVisibility(View.GONE);
					holder.sourceTagView.setBackgroundColor(redColor);
					holder.bottomLine.setVisibility(View.VISIBLE);
					break;

				case 8:

					holder = (InfoItemHolder) resultView.getTag();
					// Restores the three-image state, which binding swaps out when fewer than
					// three media are present.
					holder.bottomImageView.setVisibility(View.GONE);
					holder.phoneLayout.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.VISIBLE);
					holder.tagView.setVisibility(View.GONE);
					break;

				case 9:

					holder = (InfoItemHolder) resultView.getTag();
					holder.bottomLine.setVisibility(View.VISIBLE);
					break;

				case 10:

					weatherHolder = (InforTopHolder) resultView.getTag();
					break;

				case 11:

					foshanHolder = (FoshanHolder) resultView.getTag();
					break;

				case 7:

					holder = (InfoItemHolder) resultView.getTag();
					// Shows again the parts that binding hides for an empty title or empty
					// content, and hides the picture until media is checked.
					holder.contentView.setVisibility(View.VISIBLE);
					holder.secondImageView.setVisibility(View.GONE);
					holder.titleView.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.VISIBLE);
					break;

				case 5:

					holder = (InfoItemHolder) resultView.getTag();
					holder.tagView.setVisibility(View.GONE);
					holder.tagView.setBackgroundColor(redColor);
					holder.sourceTagView.setVisibility(View.GONE);
					holder.summaryView.setVisibility(View.GONE);
					holder.sourceTagView.setBackgroundColor(redColor);
					holder.bottomLine.setVisibility(View.VISIBLE);
					// A previous item with no source may have hidden this view.
					holder.sourceView.setVisibility(View.VISIBLE);
					break;

				case 6:
					holder = (InfoItemHolder) resultView.getTag();
					holder.tagView.setVisibility(View.GONE);
					holder.tagView.setBackgroundColor(redColor);
					holder.sourceTagView.setVisibility(View.GONE);
					holder.sourceTagView.setBackgroundColor(redColor);
					holder.bottomLine.setVisibility(View.VISIBLE);
					holder.sourceView.setVisibility(View.VISIBLE);
					break;
				case 4:
					holder = (InfoItemHolder) resultView.getTag();
					holder.tagView.setVisibility(View.GONE);
					holder.tagView.setBackgroundColor(redColor);
					holder.sourceTagView.setVisibility(View.GONE);
					holder.sourceTagView.setBackgroundColor(redColor);
					holder.bottomLine.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}

		}

		// Bind phase: every type fills its holder from itemBean or from the shared header and
		// block fields.
		switch (viewType) {
			case 0:

				// The title starts in titleColor and switches to readColor below when aId is in
				// readItemIds.
				holder.titleView.setTextColor(titleColor);
				holder.titleView.setText(itemBean.title);

				// msg_source
				holder.sourceView.setText(itemBean.source + itemBean.formattedDate);

				holder.sourceView.setTextColor(readColor);

				// special takes precedence over topSpecial; at most one of the two tag views
				// becomes visible.
				if (!TextUtils.isEmpty(itemBean.special)) {

					holder.tagView.setText(itemBean.special);
					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setBackgroundColor(itemBean.bgColor);
				} else if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					holder.sourceTagView.setVisibility(View.VISIBLE);
					holder.sourceTagView.setText(itemBean.topSpecial);
					holder.sourceTagView.setBackgroundColor(itemBean.topBgColor);
				}
				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				// The last row hides its divider, except in a one-row list. Example: with 5 rows,
				// position 4 hides it; with 1 row, position 0 keeps it and colors it lineColor.
				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 1:

				holder.titleView.setTextColor(titleColor);
				holder.titleView.setText(itemBean.title);

				// msg_source
				holder.sourceView.setText(itemBean.source + itemBean.formattedDate);
				// pic
				ListItemSubMediaBean subMediaItem = itemBean.media.get(0);
				// Needs at least one media entry; types 0, 1, 2 and 8 read url, while types 3 and
				// 6 read mUrl.
				ImageHelper.displayImageLazy(holder.imageView, subMediaItem.url);

				if (!TextUtils.isEmpty(itemBean.special)) {

					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setBackgroundColor(itemBean.bgColor);
					holder.tagView.setText(itemBean.special);
				} else if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					holder.sourceTagView.setVisibility(View.VISIBLE);
					holder.sourceTagView.setText(itemBean.topSpecial);
					holder.sourceTagView.setBackgroundColor(itemBean.topBgColor);
				}
				if (!TextUtils.isEmpty(itemBean.summary)) {
					// With a summary shown, the title is cut to one line to make room for it.
					holder.titleView.setMaxLines(1);
					holder.summaryView.setVisibility(View.VISIBLE);
					holder.summaryView.setText(itemBean.summary);
				}
				holder.sourceView.setTextColor(readColor);
				holder.summaryView.setTextColor(readColor);
				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 3:

				holder.titleView.setTextColor(titleColor);
				holder.titleView.setText(itemBean.title);

				// msg_source
				holder.sourceView.setText(itemBean.source + itemBean.formattedDate);

				// pic
				ListItemSubMediaBean aSubMediaItem = itemBean.media.get(0);
				ImageHelper.displayImageLazy(holder.imageView, aSubMediaItem.mUrl);

				if (!TextUtils.isEmpty(itemBean.special)) {

					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(itemBean.special);
					holder.tagView.setBackgroundColor(itemBean.bgColor);
				} else if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					holder.sourceTagView.setVisibility(View.VISIBLE);
					holder.sourceTagView.setText(itemBean.topSpecial);
					holder.sourceTagView.setBackgroundColor(itemBean.topBgColor);
				}
				holder.sourceView.setTextColor(readColor);
				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 2:

				holder.titleView.setTextColor(titleColor);
				holder.titleView.setText(itemBean.title);

				holder.sourceView.setText(itemBean.source + itemBean.formattedDate);

				// pic
				ListItemSubMediaBean aSubMediaBigItem = itemBean.media.get(0);
				ImageHelper.displayImageLazy(holder.imageView, aSubMediaBigItem.url);

				if (!TextUtils.isEmpty(itemBean.special)) {

					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(itemBean.special);
					holder.tagView.setBackgroundColor(itemBean.bgColor);
				} else if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					holder.sourceTagView.setVisibility(View.VISIBLE);
					holder.sourceTagView.setText(itemBean.topSpecial);
					holder.sourceTagView.setBackgroundColor(itemBean.topBgColor);
				}
				holder.sourceView.setTextColor(readColor);
				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 8:

				// tag
				if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					// This type uses only topSpecial, and shows it in tagView rather than
					// sourceTagView.
					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(itemBean.topSpecial);
					holder.tagView.setBackgroundColor(itemBean.topBgColor);
				}

				// pics

				if (itemBean.media.size() > 2) {

					// Three or more media fill the left, center and right images from entries 0 to
					// 2; any further entries are ignored.
					ListItemSubMediaBean aMultiItem;
					aMultiItem = itemBean.media.get(0);
					ImageHelper.displayImageLazy(holder.imageView, aMultiItem.url);

					aMultiItem = itemBean.media.get(1);
					ImageHelper.displayImageLazy(holder.secondImageView, aMultiItem.url);

					aMultiItem = itemBean.media.get(2);
					ImageHelper.displayImageLazy(holder.thirdImageView, aMultiItem.url);
				} else {

					// With fewer than three media, the trio layout is hidden and entry 0 is shown
					// alone at the bottom, so media must still hold at least one entry.
					holder.phoneLayout.setVisibility(View.GONE);
					holder.bottomImageView.setVisibility(View.VISIBLE);
					ListItemSubMediaBean aMultiItem = itemBean.media.get(0);
					ImageHelper.displayImageLazy(holder.bottomImageView, aMultiItem.url);
				}

				holder.sourceView.setTextColor(readColor);
				holder.sourceView.setText(itemBean.source + itemBean.formattedDate);

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 9:

				holder.titleView.setTextColor(titleColor);
				holder.titleView.setText(itemBean.title);

				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 10:

				// format header
				weatherHolder.topLayout.bindWeather(headerBean);
				// Runs after bindWeather on every bind, including recycled header views.
				weatherHolder.topLayout.applyTheme();
				break;

			case 11:

				// The block view receives the profile together with the shared read-id map, then
				// refresh is called on it.
				foshanHolder.foshanView.bindData(foshanBlock, readItemIds);
				foshanHolder.foshanView.refresh();
				break;

			case 7:

				holder.titleView.setTextColor(titleColor);
				holder.sourceView.setTextColor(readColor);
				holder.sourceView.setText(itemBean.source + itemBean.formattedDate);
				// An empty title or empty content hides that view; the recycled-row reset shows
				// both again.
				if (TextUtils.isEmpty(itemBean.title)) {
					holder.titleView.setVisibility(View.GONE);
				} else {
					holder.titleView.setText(itemBean.title);
				}

				if (TextUtils.isEmpty(itemBean.content)) {
					holder.contentView.setVisibility(View.GONE);
				} else {
					holder.contentView.setText(itemBean.content);
				}

				// The picture is shown only when media has entries; its size comes from the first
				// entry's width and height.
				if (itemBean.media != null && itemBean.media.size() > 0) {

					holder.secondImageView.setVisibility(View.VISIBLE);
					ListItemSubMediaBean aDuanziItem = itemBean.media.get(0);
					ImageView imageView = holder.secondImageView;

					// fit size duanzi list image
					final int width = aDuanziItem.width, height = aDuanziItem.height;
					// Available width is the screen width less the left padding dimension applied
					// on both sides.
					int maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.fragment_home_padding_left) * 2);

					// Scales the height to keep the media's aspect ratio at maxWidth. Example:
					// maxWidth 1000 with a 500 x 400 media gives 1000 / 500 * 400 = 800. The 1.0f
					// factor forces float math so ratios below one are not truncated to 0.
					int scaledHeight = (int) (1.0f * maxWidth / width * height);

					// Capped at the screen height so a very tall picture never exceeds one screen.
					int maxHeight = context.getResources().getDisplayMetrics().heightPixels;

					if (scaledHeight > maxHeight) {
						scaledHeight = maxHeight;
					}
					// Existing params are edited in place and keep their margins; the cast
					// requires the view's params to be LinearLayout params.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
					if (null == params) {
						params = new LinearLayout.LayoutParams(maxWidth, scaledHeight);
					} else {
						params.height = scaledHeight;
						params.width = maxWidth;
					}
					imageView.setLayoutParams(params);

					ImageHelper.displayImageLazy(holder.secondImageView, aDuanziItem.mUrl);
					// New listeners are created on every bind, so a recycled view always acts on
					// the current item.
					holder.secondImageView.setOnClickListener(new OpenBookClickListener(this, itemBean));
				}
				// The share listener is attached even when the item has no picture.
				holder.imageView.setOnClickListener(new ShareClickListener(this, itemBean));

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 5:

				holder.titleView.setTextColor(titleColor);
				// Text is set here unconditionally, but the tag stays hidden unless special is
				// non-empty.
				holder.tagView.setText(itemBean.special);
				holder.titleView.setText(itemBean.title);

				// This type shows the source without the date, and an empty source hides the view.
				if (TextUtils.isEmpty(itemBean.source)) {
					holder.sourceView.setVisibility(View.GONE);
				} else {
					holder.sourceView.setText(itemBean.source);
				}

				if (!TextUtils.isEmpty(itemBean.special)) {

					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(itemBean.special);
					holder.tagView.setBackgroundColor(itemBean.bgColor);
				} else if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					holder.sourceTagView.setVisibility(View.VISIBLE);
					holder.sourceTagView.setText(itemBean.topSpecial);
					holder.sourceTagView.setBackgroundColor(itemBean.topBgColor);
				}
				holder.sourceView.setTextColor(readColor);

				if (!TextUtils.isEmpty(itemBean.summary)) {
					holder.summaryView.setVisibility(View.VISIBLE);
					holder.summaryView.setText(itemBean.summary);
				}

				// Sized before the image is requested, whereas type 6 requests the image first and
				// sizes it afterwards.
				fitImage(holder.imageView);
				ImageHelper.displayImageDirect(holder.imageView, itemBean.media.get(0).url);

				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			case 6:

				if (TextUtils.isEmpty(itemBean.source)) {
					holder.sourceView.setVisibility(View.GONE);
				} else {
					holder.sourceView.setText(itemBean.source);
				}
				holder.titleView.setTextColor(titleColor);
				holder.titleView.setText(itemBean.title);
				// Uses entry 0's mUrl with the direct display call rather than the lazy one used
				// by most types.
				ImageHelper.displayImageDirect(holder.imageView, itemBean.media.get(0).mUrl);
				fitImage(holder.imageView);

				if (!TextUtils.isEmpty(itemBean.special)) {

					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(itemBean.special);
					holder.tagView.setBackgroundColor(itemBean.bgColor);
				} else if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					holder.sourceTagView.setVisibility(View.VISIBLE);
					holder.sourceTagView.setText(itemBean.topSpecial);
					holder.sourceTagView.setBackgroundColor(itemBean.topBgColor);
				}
				holder.sourceView.setTextColor(readColor);

				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;
			case 4:

				holder.titleView.setTextColor(titleColor);
				holder.titleView.setText(itemBean.title);

				// msg_source
				holder.sourceView.setText(itemBean.source + itemBean.formattedDate);
				// pics
				ImageHelper.displayImageLazy(holder.imageView, itemBean.media.get(0).url);
				// Needs at least three media entries; fewer throws on get(1) or get(2).
				ImageHelper.displayImageLazy(holder.secondImageView, itemBean.media.get(1).url);
				ImageHelper.displayImageLazy(holder.thirdImageView, itemBean.media.get(2).url);

				if (!TextUtils.isEmpty(itemBean.special)) {

					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(itemBean.special);
					holder.tagView.setBackgroundColor(itemBean.bgColor);
				} else if (!TextUtils.isEmpty(itemBean.topSpecial)) {

					holder.sourceTagView.setVisibility(View.VISIBLE);
					holder.sourceTagView.setText(itemBean.topSpecial);
					holder.sourceTagView.setBackgroundColor(itemBean.topBgColor);
				}
				holder.sourceView.setTextColor(readColor);
				if (readItemIds.containsKey(itemBean.aId)) {
					holder.titleView.setTextColor(readColor);
				}

				if (position == getCount() - 1 && getCount() > 1) {
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLine.setBackgroundColor(lineColor);
				}
				break;

			default:
				break;
		}

		// Header rows get a CultureClickListener only when headerBean.target is non-empty. Block
		// rows get no row listener here. Every other row gets an ActionClickListener holding its
		// item and position.
		if (viewType == ListItemType.ItemTypeNoTop.ordinal()) {

			if (!TextUtils.isEmpty(headerBean.target)) {
				resultView.setOnClickListener(new CultureClickListener(this));
			}

		} else if (viewType != ListItemType.ItemTypeFoshan.ordinal()) {
			resultView.setOnClickListener(new ActionClickListener(this, itemBean, position));
		}

		return resultView;
	}

}
