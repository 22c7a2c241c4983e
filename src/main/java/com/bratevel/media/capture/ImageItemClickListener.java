/*
 * Handles a tap on one grid cell: the camera tile calls the fragment's onCameraClick, and any
 * other cell toggles its image in or out of the selection and refreshes the count. The selection
 * is held twice, in selectedMap keyed by image id for lookup and in selectedList in tap order.
 * Both are changed together so they stay the same size.
 */
package com.bratevel.media.capture;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bratevel.media.bean.ImageDataSubBean;

import java.util.Iterator;

final class ImageItemClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;

	private final int position;
	private final ImageDataSubBean item;
	private final ImageItemHolder holder;

	ImageItemClickListener(ImageGridAdapter imageGridAdapter,
			int position, ImageDataSubBean imageBean, ImageItemHolder holder) {
		this.adapter = imageGridAdapter;
		this.position = position;
		this.item = imageBean;
		this.holder = holder;
	}

	public final void onClick(View v) {
		if ((adapter.hasCameraItem == 0) && (position == 0)) {
			adapter.fragment.onCameraClick();
		} else {
			if (adapter.fragment.selectedMap.get(item.id) != null) {// 取消
				holder.overlay.setVisibility(View.GONE);
				holder.badge.setVisibility(View.GONE);
				adapter.fragment.selectedMap.remove(item.id);
				//determine which one is removed
				int index = 0;
				// The list has no lookup by id, so the position is found by walking it until the
				// ids match.
				Iterator it = adapter.fragment.selectedList.iterator();
				while(it.hasNext()){
					ImageDataSubBean subBean = (ImageDataSubBean) it.next();
					if(subBean.id == item.id)
						break;
					index++;
				}
				adapter.fragment.selectedList.remove(index);
				Log.e("any", "-->"+adapter.fragment.selectedList.size());
			} else if (adapter.fragment.selectedMap.size() < adapter.fragment.maxCount) {// 判断数量
				holder.overlay.setVisibility(View.VISIBLE);
				holder.badge.setVisibility(View.VISIBLE);
				holder.overlay.getBackground().setAlpha(100);
				adapter.fragment.selectedMap.put(item.id, item);
				adapter.fragment.selectedList.add(item);
			} else
				Toast.makeText(adapter.fragment.activity, "不可以超过" + adapter.fragment.maxCount + "张", Toast.LENGTH_LONG).show();

			// Runs on every image tap, including a refused one, so the indicator shows for example
			// 3/6.
			adapter.fragment.updateCount(adapter.fragment.selectedMap.size(), adapter.fragment.maxCount);
		}
	}
}
