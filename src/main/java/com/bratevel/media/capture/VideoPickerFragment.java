/*
 * Grid screen for choosing local videos. bindViews wires the buttons and the VideoAdapter, and
 * loadData reads the thumbnail folder from the "imgpath" argument and starts VideoLoadTask.
 * ItemClickListener updates selectedItems and selectedPosition, and confirmSelection turns the
 * last picked video into a MediaItem for onItemChosen. What happens after back or a choice is left
 * to subclasses.
 */
package com.bratevel.media.capture;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.bean.VideoInfo;
import com.bratevel.media.util.ThumbnailHelper;
import com.bratevel.ui.MediaIds;
import com.bratevel.ui.MediaLayouts;

public abstract class VideoPickerFragment extends BaseFragment {
	private TextView backButton;
	private TextView confirmButton;
	private TextView countText;
	private GridView gridView;
	private TextView localTitle;
	VideoAdapter adapter;
	String imagePath = null;
	/**
	 * Upper bound on selected items, enforced in ItemClickListener.
	 */
	int maxCount = 1;
	/**
	 * Maps position to VideoInfo for each checked cell, and its size drives the counter.
	 */
	SparseArray selectedItems = new SparseArray();
	private String outputDir = null;
	/**
	 * The last position selected, or -1 after a click clears a selection; confirmSelection reads
	 * only this.
	 */
	int selectedPosition = -1;
	private View.OnClickListener clickListener = new ButtonClickListener(this);

	public final View createView(LayoutInflater paramLayoutInflater) {
		return paramLayoutInflater.inflate(MediaLayouts.FRAGMENT_VIDEO_PICKER, null);
	}

	public void updateCounter(int paramInt1, int paramInt2) {
		// Shows selected count over maximum, for example 0/1 before anything is picked.
		this.countText.setText(new StringBuilder(String.valueOf(paramInt1))
				.append("/").append(paramInt2).toString());
	}

	@Override
	public void bindViews(View paramView) {
		this.backButton = ((TextView) paramView.findViewById(MediaIds.BACK));
		this.countText = ((TextView) paramView.findViewById(MediaIds.COUNT));
		this.confirmButton = ((TextView) paramView.findViewById(MediaIds.CONFIRM));
		this.gridView = ((GridView) paramView.findViewById(MediaIds.GRID));
		this.localTitle = ((TextView) paramView.findViewById(MediaIds.TITLE));
		this.backButton.setOnClickListener(this.clickListener);
		this.confirmButton.setOnClickListener(this.clickListener);
		this.adapter = new VideoAdapter(this);
		this.gridView.setAdapter(this.adapter);
		updateCounter(this.selectedItems.size(), this.maxCount);
		this.localTitle.setText("本地视频");
	}

	@Override
	public void loadData() {
		this.imagePath = getArguments().getString("imgpath");
		new VideoLoadTask(this, this.activity).execute(new Void[0]);
	}


	public void confirmSelection() {
		// Nothing happens while no cell is selected.
		if (selectedPosition != -1) {
			VideoInfo localVideoInfo = this.adapter.getVideo(selectedPosition);
			// Videos longer than 20000 ms (20 s) are passed through ThumbnailHelper.saveThumbnail
			// into imagePath, and its return value becomes the chosen path. If that throws, the
			// screen backs out. Shorter videos keep their own path.
			if (localVideoInfo.durationMs > 20000L) {
				try {
					String str = ThumbnailHelper.saveThumbnail(
							localVideoInfo.path, this.imagePath);
					MediaItem localMediaItem = new MediaItem();
					localMediaItem.thumbPath = localVideoInfo.thumbnail;
					localMediaItem.videoPath = str;
					localMediaItem.type = 2;
					onItemChosen(localMediaItem);
				} catch (Exception e) {
					e.printStackTrace();
					onBackClicked();
				}

			} else {
				// Builds the same MediaItem as the long-video branch, with type 2 and the stored
				// thumbnail, but videoPath is the original file.
				MediaItem localMediaItem = new MediaItem();
				localMediaItem.thumbPath = localVideoInfo.thumbnail;
				localMediaItem.videoPath = localVideoInfo.path;
				localMediaItem.type = 2;
				onItemChosen(localMediaItem);
			}
		}
	}
}
