/*
 * Hosts the video flow, swapping one fragment at a time into the same container. Recording starts
 * in VideoCallback. From there the callbacks go either through playback and frame selection or
 * straight to a picker. The last step hands a MediaItem on and opens SendActivity. The callbacks
 * read the three directories that onCreate sets.
 */
package com.bratevel.media.library.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.bratevel.common.util.CommonUtils;
import com.bratevel.media.capture.VideoRecordFragment;
import com.bratevel.mobileforyouyue.reader.R;

public class VideoActivity extends FragmentActivity {

	/**
	 * 拍摄视频生成地址处理
	 */
	public String tempVideoDir = null;
	/**
	 * 视频生成地址处理
	 */
	public String targetVideoDir = null;
	public String imagePath = null;
	private VideoRecordFragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_main);
		tempVideoDir = CommonUtils.getTempVideoDirPath();
		targetVideoDir = CommonUtils.getVideoDirPath();
		imagePath = CommonUtils.getVideoImageDirPath();
		if (currentFragment == null) {
			currentFragment = new VideoCallback(this);
			Bundle args = new Bundle();
			args.putString("tempvideodir", tempVideoDir);
			currentFragment.setArguments(args);
		}
		showFragment(currentFragment);
	}

	/**
	 * Package-private so that the callbacks can replace the current step.
	 */
	final void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_content_layout,fragment);
		transaction.commit();
	}

}
