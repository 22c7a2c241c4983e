/*
 * Hosts the image picker and turns a selection or a camera shot into a compressed list for
 * sending. A pick from GalleryCallback, or a photo path returned by TakePicNewActivity, goes to
 * handleResult. handleResult stores the list in SharedData.pendingItems and runs ImageCompressTask
 * through TaskExecutor. That task then messages handler, and FinishHandler closes the screen. The
 * requestCode extra decides whether closing returns a result or opens SendActivity.
 */
package com.bratevel.media.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.bratevel.common.task.TaskExecutor;
import com.bratevel.common.util.CommonUtils;
import com.bratevel.common.util.LoadingDialog;
import com.bratevel.media.bean.MediaItem;
import com.bratevel.media.capture.ImagePickerFragment;
import com.bratevel.media.util.SharedData;
import com.bratevel.mobileforyouyue.reader.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends FragmentActivity {

	/**
	 * 返回界面
	 */
	int requestCode = -1;
	/**
	 * 选图界面
	 */
	private ImagePickerFragment pickerFragment;
	/**
	 * 拍照生成地址的处理
	 */
	public String tempPicDir;
	LoadingDialog loadingDialog;
	private int maxSize = 0;

	/**
	 * Created together with the activity, so it handles messages on the thread that constructed
	 * the activity.
	 */
	Handler handler = new FinishHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("msg", "onActivityResult:" + requestCode + data);
		// 999 is the request code that GalleryCallback.onCameraClick uses, and the path comes back
		// under the same "tpicdir" key that TakePicNewActivity sets.
		if (requestCode == 999 && data != null) {
			String takePictureFile = data.getStringExtra("tpicdir");
			if (!TextUtils.isEmpty(takePictureFile)) {
				List<MediaItem> currentDatas = new ArrayList<>();
				MediaItem item = new MediaItem();
				item.type = 1;
				item.imagePath = takePictureFile;
				currentDatas.add(item);
				handleResult(currentDatas);
			}
		}
	}

	/**
	 * 回调执行
	 */
	final void handleResult(Object t) {
		// 压缩处理
		SharedData.pendingItems = (List<MediaItem>) t;
		// loadingDialog is created in onCreate, so onCreate must have run before this call;
		// FinishHandler hides the dialog again.
		loadingDialog.showLoading();
		// 图片压缩处理
		TaskExecutor.execute(new ImageCompressTask(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_main);
		loadingDialog = new LoadingDialog(this);
		tempPicDir = CommonUtils.getTakeImageDirPath();
		requestCode = getIntent().getIntExtra("requestCode", -1);
		// Without the extra, the picker allows up to 6 items.
		maxSize = getIntent().getIntExtra("maxSize", 6);
		if (pickerFragment == null) {
			pickerFragment = new GalleryCallback(this);
		}
		pickerFragment.setMaxCount(maxSize);
		showFragment(pickerFragment);
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_content_layout,fragment);
		transaction.commit();
	}

}
