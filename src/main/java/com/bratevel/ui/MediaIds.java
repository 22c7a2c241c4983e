package com.bratevel.ui;

import com.bratevel.mobileforyouyue.reader.R;

/**
 * View ids of the video picker and the image preview.
 */
public final class MediaIds {
	public static final int BACK = R.id.video_back;
	public static final int CONFIRM = R.id.video_confirm;
	public static final int COUNT = R.id.video_count;
	public static final int GRID = R.id.video_grid;
	public static final int TITLE = R.id.video_title;
	public static final int THUMBNAIL = R.id.video_thumb;
	public static final int CHECK_MARK = R.id.video_check;
	public static final int CHECK_OVERLAY = R.id.video_overlay;
	public static final int PLAY_ICON = R.id.video_play;
	public static final int TOP_BAR = R.id.preview_top_bar;
	public static final int PREVIEW_IMAGE = R.id.preview_image;
	public static final int PREVIEW_CONFIRM = R.id.preview_confirm;
	public static final int PREVIEW_BACK = R.id.preview_back;
}
