/*
 * Full-screen camera screen that GalleryActivity starts with a target directory in "tpicdir".
 * TakePicCallback records each shot in picPath and opens a preview. Only when that preview returns
 * RESULT_OK under request 100 does this screen hand picPath back to its caller under "tpicdir" and
 * finish.
 */
package com.bratevel.media.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;

import com.bratevel.media.capture.CameraFragment;
import com.bratevel.mobileforyouyue.reader.R;

public class TakePicNewActivity extends FragmentActivity {

	/**
	 * 拍照生成地址的处理
	 */
	public String tempPicDir;
	/**
	 * Set by TakePicCallback; null until a photo is taken.
	 */
	String picPath = null;

	// 执行回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled preview leaves the camera open for another shot.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			Intent currentIntent = new Intent();
			currentIntent.putExtra("tpicdir", picPath);
			setResult(RESULT_OK, currentIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		tempPicDir = getIntent().getStringExtra("tpicdir");
		setContentView(R.layout.activity_media_main);
		showFragment(tempPicDir);
	}

	private void showFragment(String targetTakePicDirectory) {
		Log.e("msg", "targetTakePicDirectory");
		CameraFragment fragment = new TakePicCallback(this);
		Bundle args = new Bundle();
		// The fragment receives the directory under the same "tpicdir" key that the intent used.
		args.putString("tpicdir", targetTakePicDirectory);
		fragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_content_layout,fragment);
		transaction.commit();
	}

}
