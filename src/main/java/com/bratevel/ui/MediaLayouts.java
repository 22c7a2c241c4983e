package com.bratevel.ui;

import com.bratevel.mobileforyouyue.reader.R;

/**
 * Layouts of the video picker and the image preview.
 */
public final class MediaLayouts {
	public static final int FRAGMENT_VIDEO_PICKER = R.layout.fragment_video_picker;
	public static final int ITEM_VIDEO = R.layout.item_video;
	public static final int FRAGMENT_IMAGE_PREVIEW = R.layout.fragment_image_preview;
}
