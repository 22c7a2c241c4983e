package com.bratevel.view.mupdf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.bratevel.common.view.TwoWayView;

/**
 * 底部缩略图条的适配器，每屏一张缩略图，当前屏加框显示
 */
public class PreviewAdapter extends BaseAdapter {

	private final Context context;
	private final MuPDFCore core;
	private final BitmapLoader bitmapLoader;
	private final TwoWayView previewgroup;
	private Point previewSize;
	private int currentPosition = 0;

	public PreviewAdapter(Context context, MuPDFCore core,
			BitmapLoader bitmapLoader, TwoWayView previewgroup) {
		this.context = context;
		this.core = core;
		this.bitmapLoader = bitmapLoader;
		this.previewgroup = previewgroup;
	}

	@Override
	public int getCount() {
		return core.countPages();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setPadding(4, 4, 4, 4);
		}
		if (previewSize != null) {
			iv.setLayoutParams(new ViewGroup.LayoutParams(previewSize.x + 8, previewSize.y + 8));
		}
		iv.setBackgroundColor(position == currentPosition ? Color.WHITE : Color.TRANSPARENT);
		iv.setTag(position);
		PreviewBitmap pb = bitmapLoader.get(position, true);
		iv.setImageBitmap(pb == null ? null : pb.getFirstBitmap());
		if (pb == null) {
			bitmapLoader.loadAsync(position, iv);
		}
		return iv;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
		notifyDataSetChanged();
	}

	/** 页面容器需要某屏的预览图 */
	public void loadPreview(int position) {
		bitmapLoader.loadAsync(position, null);
	}

	/** 预览图加载完成；tag 为请求它的缩略图，仍显示该屏时才更新 */
	public void updateItem(int position, PreviewBitmap previewBitmap, Object tag) {
		ImageView iv = (ImageView) tag;
		if (previewgroup.indexOfChild(iv) >= 0 && iv.getTag().equals(position)) {
			iv.setImageBitmap(previewBitmap.getFirstBitmap());
		}
	}

	public void updatePreviewSize(Point point) {
		previewSize = point;
		notifyDataSetChanged();
	}

}
