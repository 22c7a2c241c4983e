/*
 * Feeds the picker grid: a list of image beans, optionally led by a camera tile, becomes cells
 * that show a thumbnail. When the image's id is in the fragment's selectedMap, a cell also shows a
 * translucent overlay and a badge. Each cell gets a fresh ImageItemClickListener bound to its
 * position, bean and holder, which reads hasCameraItem and the fragment's selection state back
 * through this adapter.
 */
package com.bratevel.media.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratevel.R;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.bean.ImageDataSubBean;

import java.util.ArrayList;
import java.util.List;

final class ImageGridAdapter extends BaseAdapter{

	final ImagePickerFragment fragment;

	private List items = new ArrayList();
	/**
	 * A value of 0 means position 0 holds the camera tile; any other value means every position is
	 * a real image.
	 */
	int hasCameraItem = 0;

	ImageGridAdapter(ImagePickerFragment fragment){
		this.fragment = fragment;
	}

	private ImageDataSubBean getItemAt(int position){
		return (ImageDataSubBean)items.get(position);
	}

	public final void setItems(List beans, int itemFlag) {
		items.clear();
		hasCameraItem = itemFlag;
		// The camera tile is a placeholder bean with id -1 and no path; getView draws it from a
		// drawable resource instead.
		if (hasCameraItem == 0) {//有相机
			ImageDataSubBean cameraItem = new ImageDataSubBean();
			cameraItem.id = -1L;
			items.add(cameraItem);
		}
		
		if(beans!=null)
			items.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageItemHolder holder = null;
		View view = null;
		if(convertView == null){
			final LayoutInflater inflater = fragment.activity.getLayoutInflater();
			view = inflater.inflate(R.layout.item_image_grid, null);
			holder = new ImageItemHolder(fragment);
			holder.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
			holder.overlay = (ImageView)view.findViewById(R.id.overlay);
			holder.badge = (ImageView)view.findViewById(R.id.badge);
			view.setTag(holder);
		} else {
			// A recycled cell may still show the previous image's selection marks, so they are
			// hidden before the state is reapplied below.
			view=convertView;
			holder=(ImageItemHolder)view.getTag();
			holder.overlay.setVisibility(View.GONE);
			holder.badge.setVisibility(View.GONE);
		}
		ImageDataSubBean bean = getItemAt(position);
		if (position == 0 && hasCameraItem == 0) {
			holder.thumbnail.setImageResource(R.drawable.ic_camera_item);
		}else{
			ImageHelper.displayImage(holder.thumbnail,bean.path);
		}
		if(fragment.selectedMap.get(bean.id) != null){
			holder.overlay.setVisibility(View.VISIBLE);
			holder.badge.setVisibility(View.VISIBLE);
			// Alpha 100 out of 255 keeps the image visible under the overlay.
			holder.overlay.getBackground().setAlpha(100);
		}
		view.setOnClickListener(new ImageItemClickListener(this, position,
				bean, holder));

		return view;
	}

}
