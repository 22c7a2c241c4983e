/*
 * Shows one photo full screen. It reads the path from the "tpicdir" extra and keeps it in picPath
 * for PreviewCallback's result check. It then shows a PreviewCallback fragment that receives the
 * path under "tpicfile".
 */
package com.bratevel.media.library.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.bratevel.mobileforyouyue.reader.R;

public class PreviewPicActivity extends FragmentActivity {

	/**
	 * Null when the extra is missing; PreviewCallback then finishes without RESULT_OK.
	 */
	String picPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 从调用方获取路径
		picPath = getIntent().getStringExtra("tpicdir");
		setContentView(R.layout.activity_media_main);
		showFragment(picPath);
	}

	private void showFragment(String tempPicDir) {
		PreviewCallback fragment = new PreviewCallback(this);
		Bundle args = new Bundle();
		// The fragment reads "tpicfile", not the "tpicdir" key that the intent used.
		args.putString("tpicfile", tempPicDir);
		fragment.setArguments(args);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_content_layout,fragment);
		transaction.commit();
	}

}
