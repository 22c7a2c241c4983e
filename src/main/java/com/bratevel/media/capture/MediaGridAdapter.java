/*
 * Backs the pick screen's grid with a private copy of the fragment's items, each cell chosen by
 * the item's type. Type -1 cells show an add placeholder wired to AddClickListener; every other
 * type shows a thumbnail with a delete button wired to RemoveClickListener. Those listeners edit
 * both this copy and the fragment's list, so the two must stay in step position by position.
 */
package com.bratevel.media.capture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.R;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

final class MediaGridAdapter extends BaseAdapter {
	final MediaPickFragment owner;

	MediaGridAdapter(MediaPickFragment owner) {
		this.owner = owner;
	}

	/**
	 * Copy of the owner's items, possibly with a trailing placeholder; null until setItems
	 * receives a list.
	 */
	List items = null;

	private MediaItem getBean(int position) {
		return (MediaItem) items.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Copying means that adding the placeholder never changes the list passed in, which is the
	 * owner's own list.
	 */
	public void setItems(List items) {
		this.items = null;
		if (items != null) {
			this.items = new ArrayList();
			this.items.addAll(items);
			// in image mode an "add" placeholder (type -1) follows while there is room
			if (owner.mode == 1 && getCount() < 6) {
				MediaItem mediaItem = new MediaItem();
				mediaItem.type = -1;
				this.items.add(mediaItem);
			}
		}
		// With null input the grid empties, since getCount then returns 0.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MediaItem mediaItem = getBean(position);
		return mediaItem.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageViewHolder imageHolder = null;
		AddViewHolder addHolder = null;
		// The view type decides which holder a new view is given, so the tag cast on a recycled
		// view follows the row's type.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case -1:
				convertView = owner.activity.getLayoutInflater().inflate(
						R.layout.item_media_add, null);
				addHolder = new AddViewHolder(this.owner);
				addHolder.view = convertView.findViewById(R.id.item_add);
				convertView.setTag(addHolder);
				break;
			default:
				convertView = owner.activity.getLayoutInflater().inflate(
						R.layout.item_media_image, null);
				imageHolder = new ImageViewHolder(this.owner);
				imageHolder.thumbView = (ImageView) convertView
						.findViewById(R.id.item_thumb);
				imageHolder.overlayView = (ImageView) convertView
						.findViewById(R.id.item_overlay);
				imageHolder.selectView = (ImageView) convertView
						.findViewById(R.id.item_delete);
				imageHolder.badgeView = (ImageView) convertView
						.findViewById(R.id.item_badge);
				convertView.setTag(imageHolder);
				break;
			}
		} else {
			switch (type) {
			case -1:
				addHolder = (AddViewHolder) convertView.getTag();
				break;
			default:
				imageHolder = (ImageViewHolder) convertView.getTag();
				imageHolder.overlayView.setVisibility(View.GONE);
				imageHolder.selectView.setVisibility(View.GONE);
				break;
			}

		}
		switch (type) {
		case -1:
			// A new AddClickListener per bind reads the current items size only when tapped.
			addHolder.view.setOnClickListener(new AddClickListener(this));
			break;
		default:
			imageHolder.selectView.setImageResource(R.drawable.ic_media_delete);
			imageHolder.overlayView.setVisibility(View.VISIBLE);
			imageHolder.selectView.setVisibility(View.VISIBLE);
			// Alpha 100 out of 255 makes the overlay background partly see-through.
			imageHolder.overlayView.getBackground().setAlpha(100);
			// In mode 2 the cell shows thumbPath and the badge; in other modes it shows imagePath.
			if (owner.mode == 2) {
				ImageHelper.displayImage(imageHolder.thumbView, this.getBean(position).thumbPath);
				imageHolder.badgeView.setVisibility(View.VISIBLE);
			} else {
				ImageHelper.displayImage(imageHolder.thumbView, this.getBean(position).imagePath);
			}
			// A new listener per bind captures this position, which is the index
			// RemoveClickListener deletes.
			imageHolder.selectView.setOnClickListener(new RemoveClickListener(this, position));
			break;
		}
		return convertView;
	}

}
