/*
 * Hosts a YueFragment in the main content container, on a night or white background chosen by
 * AppPrefs.isReadModel. The fragment receives a "bool" flag of true and the title_youhui string as
 * its title. The back key is handed to the fragment, which steps back while it can; after that the
 * activity closes.
 */
package com.bratevel.common.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.bratevel.common.reader.fragment.YueFragment;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class WebYouhuiActivity extends FragmentActivity {
	private YueFragment yueFragment;

	/**
	 * 添加Fragment
	 */
	public void addFragment(Fragment f) {
		// replace swaps out whatever fragment is already in the container. commit does not run
		// immediately; it is queued for the main thread.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.main_content_layout, f);
		ft.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_second_fragment_manager);
		View layout = findViewById(R.id.main_content_layout);
		if(AppPrefs.isReadModel(this)){
			layout.setBackgroundColor(getResources().getColor(R.color.read_night_bg_black));
		}else{
			layout.setBackgroundColor(getResources().getColor(R.color.white));
		}
		yueFragment = new YueFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("bool", true);
		bundle.putString("title", getResources().getString(R.string.title_youhui));
		yueFragment.setArguments(bundle);
		addFragment(yueFragment);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// yueFragment is set in onCreate, so it exists by the time key events arrive; the key
			// is consumed whether the fragment steps back or the activity finishes.
			if (yueFragment.canGoBack()) {
				yueFragment.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
