/*
 * Base screen for choosing a video cover frame. loadData reads the frame folder and video path
 * from the arguments and starts FrameExtractTask, which needs the frameCount that bindViews takes
 * from the CoverLayout. The task's paths come back through showFrames into the layout's frame
 * views. The layout reports cover changes through CoverDrawableCallback, and confirm returns the
 * layout's selected frame with the video path through onItemChosen.
 */
package com.bratevel.media.capture;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.R;
import com.bratevel.common.image.ImageHelper;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.view.CoverLayout;

import java.util.List;

/**
 * 视频封面帧抽取界面
 * 
 */
public abstract class VideoFrameFragment extends BaseFragment {

	/** 帧图片布局 */
	private CoverLayout frameLayout;
	private TextView cancelButton;
	private TextView confirmButton;
	ImageView coverImage;
	private String videoFile = null;// 传入视频文件地址
	String imagePath = null;// 视频帧保存的路径
	private String selectedPath = null;// 选择的封面图片，路径
	private List frames = null;// 抽取的帧图片列表
	int frameCount = 0;// 要抽的帧数

	private View.OnClickListener clickListener = new VideoFrameClickListener(this);

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_video_frame, null);
	}

	@Override
	public final void bindViews(View root) {
		frameLayout = (CoverLayout) root.findViewById(R.id.cover_layout);
		cancelButton = (TextView) root.findViewById(R.id.cancel);
		confirmButton = (TextView) root.findViewById(R.id.confirm);
		coverImage = (ImageView) root.findViewById(R.id.cover_image);

		cancelButton.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);

		frameLayout.setDrawableCallback(new CoverDrawableCallback(this));
		frameCount = frameLayout.getFrameCount();// 获取总帧数
	}

	public final void showFrames(List list) {
		frames = list;
		if ((list != null) && !list.isEmpty()) {
			int size = list.size();
			// Paths beyond the layout's frame views stay in frames but are not drawn.
			if (size > frameLayout.getFrameCount()) {
				size = frameLayout.getFrameCount();
			}
			for (int i = 0; i < size; i++) {
				String imghref = (String) list.get(i);
				// 获取帧图片
				Bitmap img = ImageHelper.decodeBitmap(imghref);
				frameLayout.getFrameView(i).setImageBitmap(img);
				// The first frame is the default cover, shown both in the large image and in the
				// layout's cover view.
				if (i == 0) {//设置封面图
					coverImage.setImageBitmap(img);
					frameLayout.getCoverView().setImageBitmap(img);
					frameLayout.refresh();

				}
			}
		}
	}

	@Override
	public final void loadData() {
		imagePath = getArguments().getString("imgpath");
		videoFile = getArguments().getString("tgvideofile");
		FrameExtractTask drawTask = new FrameExtractTask(this, activity,
				videoFile);
		drawTask.execute();
	}

	/**
	 * confirm按钮被点击后返回选择帧图片
	 */

	public final void pickCurrentFrame() {
		int index = frameLayout.getSelectedIndex();
		// frames is filled by showFrames, so this lookup reads the path once extraction has
		// finished; the index comes from the layout's current selection.
		selectedPath = (String) frames.get(index);
		MediaItem item = new MediaItem();
		item.thumbPath = selectedPath;
		item.videoPath = videoFile;
		// The result carries the frame path as thumbnail, the source video and type 2.
		item.type = 2;
		onItemChosen(item);
	}
}
