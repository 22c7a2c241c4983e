/*
 * Hosts one SecondMainFragment in main_content_layout and gives it the "tag" and "id" extras. It
 * also gives the fragment callbacks so it can close the activity or switch the day/night
 * background. After recreation, the fragment manager already holds the fragment, so it is reused
 * and only gets its callback and data again; the add transaction runs only for a fresh fragment.
 * The back key goes to the fragment first, and finish() may open the guide screen before closing
 * with a bottom-out transition.
 */
package com.bratevel.common.reader;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.bratevel.common.app.MyApplication;
import com.bratevel.common.reader.fragment.ifc.IBaseNewFragmnet;
import com.bratevel.common.reader.main.fragment.SecondMainFragment;
import com.bratevel.common.util.ActivityNavigator;
import com.bratevel.common.util.AppPrefs;
import com.bratevel.mobileforyouyue.reader.R;

public class SecondNewFragmentActivity extends FragmentActivity {
	private SecondMainFragment smFg;

	private int tag;
	private String magzineId;
	private View mainLayout;
	private View contenLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_fragment_manager);
		// initview must run before anything calls setChangeBgColor, because that method paints
		// mainLayout and contenLayout and would fail while they are still null.
		initview();
		tag = getIntent().getExtras().getInt("tag");
		magzineId = getIntent().getExtras().getString("id");
		// After a configuration change the framework restores the fragment, so it is looked up
		// first to avoid adding a second copy on top of it.
		smFg = (SecondMainFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_layout);
		boolean isNewFragment = smFg == null;
		if (isNewFragment) {
			smFg = new SecondMainFragment();
		}
		// The listener and data are set on new and restored fragments alike, since a restored
		// fragment is a fresh object this activity hasn't configured yet.
		smFg.setIBaseNewFragmnet(new IBaseNewFragmnet() {

			@Override
			public void onClickBack() {
				finish();
			}

			@Override
			public void onChangeNight() {
				setChangeBgColor(AppPrefs.isReadModel(SecondNewFragmentActivity.this));
			}
		});
		smFg.setData(tag, magzineId);
		if (isNewFragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.main_content_layout, smFg);
			transaction.commit();
		}
	}

	private void initview() {
		mainLayout = findViewById(R.id.at_main_controll_layout);
		contenLayout = findViewById(R.id.main_content_layout);
		setChangeBgColor(AppPrefs.isReadModel(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here. The activity closes only when canBackFragment returns
		// false; when it returns true, the key is swallowed and the back step is left to the
		// fragment.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCanGo()) {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private boolean isCanGo() {
		return smFg.canBackFragment();
	}

	/**
	 * Night mode paints the outer layout black and the content read_night_bg_black; day mode
	 * paints both white.
	 */
	final void setChangeBgColor(boolean isNight) {
		if (isNight) {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.black));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.read_night_bg_black));
		} else {
			mainLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
			contenLayout.setBackgroundColor(getResources().getColor(
					R.color.white));
		}
	}

	@Override
	public void finish() {
		// When the application flag says it is not in the foreground, the guide screen is opened
		// before this activity closes.
		if (!MyApplication.appInForeground) {
			ActivityNavigator.openGuide(this);
		}
		super.finish();
		// Must follow super.finish() so the fade/bottom-out pair replaces the default exit
		// animation.
		overridePendingTransition(R.anim.fade_no, R.anim.bottom_out_anim);
	}

}
